package app.vpn

import androidx.compose.runtime.Composable

/** Hosts the update UI inside a composition. */
interface UpdateHost {
    /**
     * Called inside a composition, so implementations may use effects and other composables here.
     */
    @Composable
    fun Content()
}
