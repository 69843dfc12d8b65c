package app.player.ui

import androidx.compose.runtime.Composable
import app.ui2.PinDialog

/** The home screen's PIN prompt: PinDialog, with [attempts] clearing the typed digits on each wrong try. */
@Composable
fun PinEntryDialog(title: String, error: String?, attempts: Int, onSubmit: (String) -> Unit, onDismiss: () -> Unit) =
    PinDialog(title, error, attempts, onSubmit, onDismiss)

/** The same prompt for opening a locked movie or series. */
@Composable
fun ParentalPinDialog(title: String, error: String?, attempts: Int, onSubmit: (String) -> Unit, onDismiss: () -> Unit) =
    PinEntryDialog(title, error, attempts, onSubmit, onDismiss)
