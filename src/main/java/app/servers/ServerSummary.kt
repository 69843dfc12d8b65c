package app.servers

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.R
import app.ui2.ServerOptions

/** Settings summary of the server choice: the manual address, else "Auto" with the address in use. */
@Composable
fun summary(options: ServerOptions): String {
    val manual = options.manual
    if (manual != null) return manual.trim().trimEnd('/')
    val auto = stringResource(R.string.server_auto_label)
    return options.findAddress()?.let { "$auto · ${it.trim().trimEnd('/')}" } ?: auto
}
