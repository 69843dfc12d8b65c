/*
 * Renders the body of an update dialog into a caller-supplied ColumnScope. It draws a header with
 * icon, title and version, then an optional mandatory notice and scrollable notes, then a status
 * block and action buttons that are both chosen by downloadState.phase. The class holds no state
 * of its own: each callback goes straight to a button, so the caller decides what every press does
 * and which phase comes next. focusRequester is attached to the single phase-specific button, and
 * the optional remind-later button never receives it.
 */
package app.vpn

import app.R.string as UiStrings
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.SystemUpdate
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme2.palette
import app.theme2.withTonalAlpha
import navigation.spacerHeight

internal class UpdateDialogContent(
    val updateInfo: UpdateInfo,
    val downloadState: UiState,
    val focusRequester: FocusRequester,
    val onPrimaryClick: () -> Unit,
    val onRetryClick: () -> Unit,
    val onSkipClick: () -> Unit,
    val onInstallClick: () -> Unit,
    val onDismissClick: () -> Unit,
) {
    /**
     * Declared as a ColumnScope extension operator, so it matches the content lambda type of
     * VariantDialogLayout and can be invoked on an instance from inside any Column.
     */
    @Composable
    operator fun ColumnScope.invoke() {
        Icon(
            imageVector = Icons.Filled.SystemUpdate,
            contentDescription = null,
            modifier = Modifier.size(40.dp),
            tint = palette.primary,
        )

        spacerHeight(12f, Modifier)

        VariantDialogTitle(stringResource(UiStrings.updater_title))

        spacerHeight(6f, Modifier)

        VariantDialogText(
            text = stringResource(UiStrings.updater_available_version, updateInfo.versionName),
            color = palette.textSecondary,
        )

        // The notice and its spacer are emitted only for mandatory updates, so optional updates
        // leave no extra gap.
        if (updateInfo.mandatory) {
            spacerHeight(6f, Modifier)
            VariantDialogText(
                text = stringResource(UiStrings.updater_mandatory),
                color = Color(0xFFFFA726),
            )
        }

        // Reading the property into a local lets the null check smart-cast it for the text below.
        val dialogNotes = updateInfo.notes
        if (dialogNotes != null) {
            spacerHeight(10f, Modifier)
            // Notes are capped at 140dp and scroll inside this box, so long notes cannot push the
            // status block and buttons off the dialog.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(max = 140.dp)
                    .verticalScroll(rememberScrollState()),
            ) {
                VariantDialogText(
                    text = dialogNotes,
                    color = withTonalAlpha(0.6f),
                )
            }
        }

        // OFFER adds no status block, so the offer screen goes straight from the header to the
        // buttons.
        when (downloadState.phase) {
            UpdateStatus.OFFER -> Unit
            UpdateStatus.DOWNLOADING -> {
                spacerHeight(16f, Modifier)

                VariantDialogText(
                    text = stringResource(UiStrings.updater_progress_downloading),
                )

                spacerHeight(8f, Modifier)

                // A negative progress selects the indeterminate bar. Otherwise the value is drawn
                // as a fraction of the track, e.g. 0.42f fills 42 percent.
                if (downloadState.progress < 0f) {
                    LinearProgressIndicator(
                        modifier = Modifier.fillMaxWidth(),
                        color = palette.primary,
                        trackColor = withTonalAlpha(0.1f),
                    )
                } else {
                    LinearProgressIndicator(
                        progress = { downloadState.progress },
                        modifier = Modifier.fillMaxWidth(),
                        color = palette.primary,
                        trackColor = withTonalAlpha(0.1f),
                    )
                }
            }
            // These three phases use a plain 12dp Spacer rather than spacerHeight, then a single
            // line of status text.
            UpdateStatus.NEED_PERMISSION -> {
                Spacer(Modifier.height(12.dp))
                VariantDialogText(
                    text = stringResource(UiStrings.updater_progress_verifying),
                )
            }
            UpdateStatus.INSTALLING -> {
                Spacer(Modifier.height(12.dp))
                VariantDialogText(
                    text = stringResource(UiStrings.updater_status_ready),
                )
            }
            UpdateStatus.ERROR -> {
                Spacer(Modifier.height(12.dp))
                // A null error still emits an empty text in the error color rather than skipping
                // the block.
                VariantDialogText(
                    text = downloadState.error ?: "",
                    color = Color(0xFFFF5252),
                )
            }
        }

        spacerHeight(20f, Modifier)

        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // Each phase shows exactly one button bound to focusRequester; during DOWNLOADING that
            // button is the non-default retry action.
            when (downloadState.phase) {
                UpdateStatus.OFFER -> {
                    VariantDialogButton(
                        focusRequester = focusRequester,
                        text = stringResource(UiStrings.updater_confirm_download),
                        onClick = onPrimaryClick,
                        isDefault = true,
                        isDestructive = false,
                    )
                }
                UpdateStatus.DOWNLOADING -> {
                    VariantDialogButton(
                        focusRequester = focusRequester,
                        text = stringResource(UiStrings.editor_retry),
                        onClick = onRetryClick,
                        isDefault = false,
                        isDestructive = false,
                    )
                }
                UpdateStatus.NEED_PERMISSION -> {
                    VariantDialogButton(
                        focusRequester = focusRequester,
                        text = stringResource(UiStrings.updater_skip_version),
                        onClick = onSkipClick,
                        isDefault = true,
                        isDestructive = false,
                    )
                }
                UpdateStatus.INSTALLING -> {
                    VariantDialogButton(
                        focusRequester = focusRequester,
                        text = stringResource(UiStrings.updater_install),
                        onClick = onInstallClick,
                        isDefault = true,
                        isDestructive = false,
                    )
                }
                UpdateStatus.ERROR -> {
                    // ERROR reuses onPrimaryClick under an OK label, so the caller's primary
                    // handler is reached from both OFFER and ERROR and must tell them apart
                    // itself.
                    VariantDialogButton(
                        focusRequester = focusRequester,
                        text = stringResource(UiStrings.common_ok),
                        onClick = onPrimaryClick,
                        isDefault = true,
                        isDestructive = false,
                    )
                }
            }

            // Remind-later appears only for non-mandatory updates outside DOWNLOADING. For
            // example, a mandatory update in ERROR shows only the OK button.
            if (!updateInfo.mandatory && downloadState.phase != UpdateStatus.DOWNLOADING) {
                VariantDialogButton(
                    focusRequester = null,
                    text = stringResource(UiStrings.updater_remind_later),
                    onClick = onDismissClick,
                    isDefault = false,
                    isDestructive = false,
                )
            }
        }
    }
}
