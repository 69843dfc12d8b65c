/*
 * Builds the profile on the IO dispatcher, then saves it as the library's temporary profile and
 * launches OpenVPN with it, but only if the session is still current. A null profile is reported
 * as a profile-build error. Any exception during the launch is logged by class name only and
 * reported as a start error through onError.
 */
package app.vpn

import com.rallarex.player.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import android.util.Log

import de.blinkt.openvpn.core.ProfileManager
import de.blinkt.openvpn.core.VPNLaunchHelper

internal class StartProfileCoroutine(
    private val generation: Int,
    private val manager: OpenVpnController,
    private val config: app.auth.VpnProfile,
    private val profileName: String
) {
    suspend fun invoke() {
        val profile = withContext(Dispatchers.IO) {
            VpnProfileLoader(manager, config, profileName).invoke()
        }

        // The session may have changed or stopped while the profile was loading, and in that case
        // the result is dropped.
        if (generation != manager.sessionId || !manager.active) return

        if (profile == null) {
            manager.onError(OpenVpnController.formatStatus(R.string.status_error_profile_build))
            return
        }

        val ctx = manager.appContext
        try {
            manager.createNotificationChannels()

            val username = profile.mUsername
            val password = profile.mPassword
            // The credentials are blanked only for the save and restored in finally, so the
            // launched profile still carries them even if saving throws.
            profile.mUsername = ""
            profile.mPassword = ""

            try {
                // Az ideiglenes profil hitelesítő adatok nélkül kerül mentésre.
                ProfileManager.setTemporaryProfile(ctx, profile)
            } finally {
                profile.mUsername = username
                profile.mPassword = password
                // Temporary files are removed whether or not the save succeeded.
                manager.deleteTempFiles()
            }

            manager.bindVpnService()
            VPNLaunchHelper.startOpenVpn(profile, ctx, "Kiwo Player", true)
            Log.i("KiwoVpn", "Csatlakozás indítva")
        } catch (e: Exception) {
            Log.w("KiwoVpn", "Indítási hiba: ${e.javaClass.simpleName}")
            manager.onError(OpenVpnController.formatStatus(R.string.status_error_vpn_start))
        }
    }
}
