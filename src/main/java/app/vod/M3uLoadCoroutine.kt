package app.vod

import android.util.Log
import app.auth.AnyValue
import app.auth.ObjectValue
import app.auth.ResolveResult
import app.auth.SerializableValue
import app.auth.Playlist
import app.playlist.EmptyPlaylistException
import app.playlist.HttpStatusException as HttpException
import app.playlist.InvalidPlaylistException
import app.playlist.FetchPolicy as M3uFetchOptions
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.withTimeoutOrNull
import start.LoadTimeoutException
import java.io.IOException

/**
 * Egy M3U-forrás betöltése: a forrás regisztrálása, majd letöltés időkorláttal; a hibát
 * elérhetetlen vagy hibás forrásként sorolja be, a nem sikeres eredményt (csak a hosztot) naplózza
 */
internal suspend fun m3uLoadCoroutine(
    useRetryDelay: Boolean,
    url: String,
    profile: Playlist,
    address: String,
    viaVpn: Boolean,
    register: (String, Playlist, String) -> Unit,
): ResolveResult {
    register(url, profile, address)
    // The third option is 8000 ms only when useRetryDelay is set and viaVpn is not; otherwise it
    // is 0.
    val fetchOptions = M3uFetchOptions(false, false, if (useRetryDelay && !viaVpn) 8000L else 0L)
    val result: ResolveResult =
        try {
            // A null catalog yields the timeout result, whether it comes from the 120 s limit or
            // from fetch itself.
            val catalog = withTimeoutOrNull(120_000L) {
                m3uFetchCoroutine(url, fetchOptions)
            }
            if (catalog != null) AnyValue(Unit) else ObjectValue(LoadTimeoutException("M3U load timeout"))
        } catch (e: CancellationException) {
            // Rethrown so that cancellation of the caller is not turned into a failure result.
            throw e
        } catch (e: Exception) {
            // szerverhiba (5xx) vagy I/O-hiba: a forrás elérhetetlen
            val unreachable =
                if (e is HttpException) e.statusCode >= 500
                else e !is InvalidPlaylistException && e !is EmptyPlaylistException && e is IOException
            // ObjectValue means unreachable (5xx or a plain I/O error), while 4xx, parse errors
            // and other exceptions become SerializableValue.
            if (unreachable) ObjectValue(e) else SerializableValue(e)
        }
    if (result !is AnyValue) {
        // csak a hoszt kerül a naplóba, séma, felhasználói adat, útvonal és paraméterek nélkül
        val trimmed = address.trim()
        val host = trimmed.substringAfter("://").substringBefore('/').substringBefore('?').substringBefore('#')
            .substringAfter('@')
        Log.w("StartVM", "M3U: ${if (host.isEmpty()) "—" else host} nem használható (${result.javaClass.simpleName})")
    }
    return result
}
