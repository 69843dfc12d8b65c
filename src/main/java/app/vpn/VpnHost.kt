package app.vpn

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.auth.VpnProfile2

interface VpnHost {
    @Composable fun draw()

    /**
     * The container may be null; the shape of the result is left to each implementation.
     */
    suspend fun load(container: VpnProfile2?, region: String): Any?

    @Composable fun setVisible(connected: Boolean, modifier: Modifier)

    @Composable fun showContent(region: String, onVpnStatusChanged: () -> Unit, onLoadDone: () -> Unit, onError: () -> Unit)

    fun disconnect()
}
