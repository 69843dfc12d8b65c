package app.vod

import android.util.Log
import app.auth.AnyValue
import app.auth.ObjectValue
import app.auth.ResolveResult
import app.auth.SerializableValue
import app.core.LanguageManager
import com.rallarex.player.R
import com.rallarex.player.ui.viewmodel.StartViewModel
import kotlinx.coroutines.withTimeoutOrNull

/** Egy Xtream-forrás hitelesítése időkorláttal; a válaszból eredményt képez,
 * a nem sikeres eredményt (csak a hosztot) naplózza */
internal suspend fun xtreamLoadCoroutine(
    viewModel: StartViewModel,
    address: String,
    viaVpn: Boolean,
    username: String,
    password: String,
    noResponseMessage: String,
): ResolveResult {
    val host = viewModel.normalizeHost(address)
    // A VPN connection gets 20 s instead of 8 s to answer.
    val timeoutMillis = if (viaVpn) 20_000L else 8_000L
    val response = withTimeoutOrNull(timeoutMillis) {
        xtreamAuthCoroutine(viewModel, host, username, password)
    }
    // Falls back to the localized unavailable message when the response has no error field.
    val error = response?.get("error")?.toString() ?: LanguageManager.getLocalizedString(R.string.e_xtream_server_not_available)
    val result = when {
        response == null -> ObjectValue(noResponseMessage) // nincs válasz az időkorláton belül
        // Only a Boolean true counts, so a string "true" falls through to a failure result.
        response["success"] == true -> AnyValue(response)
        // a szerver elérhetetlennek jelezte magát
        response["unreachable"] == true -> ObjectValue(error)
        else -> SerializableValue(error)
    }
    if (result !is AnyValue) {
        // csak a hoszt kerül a naplóba, séma, felhasználói adat, útvonal és paraméterek nélkül
        val trimmed = address.trim()
        val logHost = trimmed.substringAfter("://").substringBefore('/').substringBefore('?').substringBefore('#')
            .substringAfter('@')
        Log.w("StartVM", "Xtream: ${if (logHost.isEmpty()) "—" else logHost} nem használható (${result.javaClass.simpleName})")
    }
    return result
}
