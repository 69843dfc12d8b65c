package util

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import app.core.UiLayoutManager
import com.rallarex.player.R

object MathUtils {
    /**
     * Shown on the phone layout once a remote's D-pad was used: offers the TV layout, or staying on
     * the phone layout, which dismisses it.
     */
    @Composable
    fun RemoteKeyPrompt(seen: Boolean, onDismiss: () -> Unit) {
        if (!seen) return
        val context = LocalContext.current
        AlertDialog(
            onDismissRequest = onDismiss,
            title = { Text(stringResource(R.string.dialog_layout_title)) },
            text = { Text(stringResource(R.string.dialog_layout_summary)) },
            confirmButton = {
                TextButton(onClick = { UiLayoutManager.applyMode(context, "tv") }) { Text(stringResource(R.string.ui_mode_tv)) }
            },
            dismissButton = {
                TextButton(onClick = onDismiss) { Text(stringResource(R.string.ui_mode_phone)) }
            },
        )
    }
}
