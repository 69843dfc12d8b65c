/*
 * Defines what a player host must supply: composable player content, progress and VPN-failure UI,
 * a suspending load that takes an optional profile and a region, and a disconnect call.
 */
package app.vpn

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.auth.VpnProfile2

interface PlayerBridge {
    @Composable fun Content()

    suspend fun load(container: VpnProfile2?, region: String): Any?

    @Composable fun OpenProgress(compact: Boolean, modifier: Modifier)

    @Composable fun VpnFailureDialog(message: String, onRetry: () -> Unit, onContinueWithout: () -> Unit, onDismiss: () -> Unit)

    fun disconnect()
}
