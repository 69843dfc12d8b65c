/*
 * Builds the phone home screen's confirmation dialogs on Material 3 AlertDialog, coloured through
 * getPalette and withTonalAlpha. ExitConfirmationDialog and ArchiveWarningDialog only pass string
 * resources on to the two general dialogs, ConfirmDialog and DontShowAgainDialog. In both,
 * onDismissRequest is the same callback as Cancel, so back, a tap outside and Cancel are handled
 * alike. None of the dialogs hides itself; it stays until the caller stops composing it.
 */
package app.player.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import app.R
import app.theme2.getPalette
import app.theme2.withTonalAlpha

/** The phone home screen's confirmation dialogs. */
object Dialogs {
    /** A dialog's text button; a highlighted one is bold in [color]. */
    @Composable
    @JvmStatic
    @JvmName("DialogButton")
    fun DialogButton(label: String, highlighted: Boolean, onClick: () -> Unit, modifier: Modifier = Modifier, color: Color = getPalette().accent) {
        // A highlighted button is bold in color, the palette accent by default; any other uses the
        // tonal colour at 70% in normal weight. The JvmName keeps the method name fixed for Java
        // callers.
        TextButton(onClick = onClick, modifier = modifier) {
            Text(label, color = if (highlighted) color else withTonalAlpha(0.7f), fontWeight = if (highlighted) FontWeight.Bold else FontWeight.Normal)
        }
    }

    /** Asks before leaving the app; tapping outside or back dismisses. */
    @Composable
    @JvmStatic
    fun ExitConfirmationDialog(onConfirm: () -> Unit, onDismiss: () -> Unit) =
        ConfirmDialog(R.string.app_name, R.string.confirm, onConfirm, onDismiss)

    /** A title with a confirm and a cancel button, in the palette's colours. */
    @Composable
    @JvmStatic
    fun ConfirmDialog(titleRes: Int, confirmRes: Int, onConfirm: () -> Unit, onDismiss: () -> Unit) {
        // Only the confirm button calls onConfirm. The dialog stays up until the caller removes it
        // from composition in onConfirm or onDismiss.
        AlertDialog(
            onDismissRequest = onDismiss,
            confirmButton = {
                TextButton(onClick = onConfirm) {
                    Text(stringResource(confirmRes), color = getPalette().accent, fontWeight = FontWeight.Bold)
                }
            },
            dismissButton = {
                TextButton(onClick = onDismiss) { Text(stringResource(R.string.cancel), color = withTonalAlpha(0.7f)) }
            },
            title = { Text(stringResource(titleRes)) },
            containerColor = getPalette().surface,
            titleContentColor = getPalette().textPrimary,
        )
    }

    /** The archive warning; [onConfirm] gets whether "don't show again" was ticked. */
    @Composable
    @JvmStatic
    fun ArchiveWarningDialog(onCancel: () -> Unit, onConfirm: (Boolean) -> Unit) =
        DontShowAgainDialog(R.string.archive_warning_title, R.string.archive, R.string.archive_warning, onCancel, onConfirm)

    /** A warning with a "don't show again" box; [onConfirm] gets whether it was ticked. */
    @Composable
    fun DontShowAgainDialog(titleRes: Int, confirmRes: Int, messageRes: Int?, onDismiss: () -> Unit, onConfirm: (Boolean) -> Unit) {
        // remember ties the tick to this dialog's time in composition, so it starts unticked each
        // time the dialog is shown again. Cancel never reports it.
        var dontShowAgain by remember { mutableStateOf(false) }
        AlertDialog(
            onDismissRequest = onDismiss,
            confirmButton = {
                TextButton(onClick = { onConfirm(dontShowAgain) }) {
                    Text(stringResource(confirmRes), color = getPalette().accent, fontWeight = FontWeight.Bold)
                }
            },
            dismissButton = {
                TextButton(onClick = onDismiss) { Text(stringResource(R.string.cancel), color = withTonalAlpha(0.7f)) }
            },
            title = { Text(stringResource(titleRes)) },
            text = {
                Column {
                    // With a null messageRes, as the TV guide warning passes, the body holds only
                    // the checkbox row.
                    messageRes?.let { Text(stringResource(it)) }
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // The checkbox writes the state that the confirm click reads when it runs,
                        // so onConfirm gets the tick as it is at that moment.
                        Checkbox(checked = dontShowAgain, onCheckedChange = { dontShowAgain = it })
                        Text(stringResource(R.string.do_not_show_again))
                    }
                }
            },
            containerColor = getPalette().surface,
            titleContentColor = getPalette().textPrimary,
            textContentColor = withTonalAlpha(0.75f),
        )
    }
}
