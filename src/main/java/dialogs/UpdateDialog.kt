package dialogs

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import app.vpn.UiState
import app.vpn.UpdateDialogContent
import app.vpn.VariantDialog

/**
 * The app update dialog for [state]. Back dismisses it unless the update is mandatory, and each
 * phase change moves focus to that phase's primary button.
 */
@Composable
fun UpdateDialog(
    state: UiState,
    onStart: () -> Unit,
    onDismiss: () -> Unit,
    onCancel: () -> Unit,
    onOpenPermission: () -> Unit,
    onInstall: () -> Unit,
) {
    val focusRequester = remember { FocusRequester() }
    VariantDialog(onDismissRequest = onDismiss, dismissOnBack = !state.info.mandatory) {
        with(UpdateDialogContent(state.info, state, focusRequester, onStart, onCancel, onOpenPermission, onInstall, onDismiss)) {
            invoke()
        }
    }
    LaunchedEffect(state.phase) { runCatching { focusRequester.requestFocus() } }
}
