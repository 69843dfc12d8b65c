package app.vod

import app.auth.Playlist
import app.core.ErrorCodes
import app.core.ExpiryReminder
import app.core.LanguageManager
import app.playlist.EmptyPlaylistException
import app.playlist.InvalidPlaylistException
import app.vpn.Failed
import app.tasks.VpnFailure
import com.rallarex.player.R
import com.rallarex.player.ui.viewmodel.StartViewModel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.update

/**
 * Egy forrás megnyitása: ha kell, előbb a VPN-csatlakozás, majd az Xtream- vagy M3U-megnyitás,
 * végül az eredmény (hibaüzenet vagy megnyitott lista) beírása az állapotba
 */
internal suspend fun openSourceCoroutine(config: Playlist, viewModel: StartViewModel, useVpn: Boolean) {
    val profile = if (useVpn) config.vpn else null
    // Without a VPN profile, any existing VPN connection is dropped before opening.
    if (profile == null) viewModel.vpn.disconnect() else when (val resultView = viewModel.vpn.load(profile, config.name)) {
        is Failed -> {
            val message = resultView.message
            viewModel._state.update {
                it.copy(
                    openingListId = null,
                    vpnFailure = VpnFailure(config, message),
                )
            }
            // A failed VPN connection stops here, so nothing is opened and the failure stays in
            // the state.
            return
        }
        else -> {} // siker: jöhet a megnyitás
    }
    val error: String? = try {
        // A null result means success; otherwise it is the message shown to the user.
        if (config.isXtream) viewModel.openXtream(config) else viewModel.openM3u(config)
    } catch (e: CancellationException) {
        throw e // strukturált lemondás: nem alakítjuk át értékként ismert hibává
    } catch (e: InvalidPlaylistException) {
        // nem lejátszási lista
        ErrorCodes.report(LanguageManager.getLocalizedString(R.string.error_m3u_invalid_playlist_id), "APP-01", "M3U: not a playlist")
    } catch (e: EmptyPlaylistException) {
        // nincs használható tétel
        ErrorCodes.report(LanguageManager.getLocalizedString(R.string.error_m3u_empty_playlist_id), "APP-01", "M3U: empty")
    } catch (e: Exception) {
        // a hibaüzenet elején álló 3 jegyű HTTP-kód külön hibakódot kap
        val code = Regex("^HTTP (\\d{3})").find(e.message.orEmpty())?.groupValues?.get(1)?.toIntOrNull()
        if (code != null) ErrorCodes.report(LanguageManager.getLocalizedString(R.string.error_http_failed, code), ErrorCodes.httpCode(code), "M3U download HTTP $code")
        else ExpiryReminder.buildErrorMessage(e)
    }
    if (error != null) viewModel.vpn.disconnect() // a sikertelen nyitás után ne maradjon a VPN csatlakozva
    // openingListId is cleared in both branches so the list no longer shows as opening.
    viewModel._state.update {
        if (error == null) {
            it.copy(
                openingListId = null,
                listOpened = true,
            )
        } else {
            it.copy(
                openingListId = null,
                openError = error,
            )
        }
    }
}
