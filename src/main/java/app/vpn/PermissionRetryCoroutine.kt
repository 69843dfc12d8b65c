/*
 * Waits for a backoff delay, then starts the connection again for the same generation. It does so
 * only if the session is unchanged, the controller is active and VPN permission is granted;
 * otherwise it reports a permission error.
 */
package app.vpn

import com.rallarex.player.R
import kotlinx.coroutines.delay

import android.net.VpnService

internal class PermissionRetryCoroutine(
    private val generation: Int,
    private val manager: OpenVpnController
) {
    suspend fun invoke() {
        // A retryCount of 1 picks the first delay, while 0 clamps to the first and anything above
        // 3 clamps to the third.
        val delayMs = OpenVpnController.RETRY_DELAYS_MS[(manager.retryCount - 1).coerceIn(0, 2)]
        delay(delayMs)

        if (generation != manager.sessionId || !manager.active) return

        val hasPermission = try {
            VpnService.prepare(manager.appContext) == null
        } catch (e: Exception) {
            false
        }

        if (!hasPermission) {
            manager.onError(OpenVpnController.formatStatus(R.string.status_error_vpn_permission_denied))
            return
        }

        manager.startConnection(generation)
    }
}
