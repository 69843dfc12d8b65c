/*
 * Fetches playlists through withTokenRetry. On any other failure, it falls back to the playlists
 * cached in secureStorage, provided device info exists and its status is not "expired".
 */
package app.auth

import android.util.Log
import app.auth.KiwoRepository.Companion.errorMessage
import com.google.gson.JsonParser
import java.util.concurrent.CancellationException

/**
 * Lejátszási listák lekérése a szervertől. Hibánál a mentett listát adja vissza,
 * ha az eszköz állapota nem "expired"; különben [FailedResult] jön hibaüzenettel.
 */
internal suspend fun KiwoRepository.loadPlaylistsCoroutine(): PlaylistResult {
    try {
        return withTokenRetry(PlaylistsFetcher(this, null) as suspend (String) -> PlaylistResult)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Log.w("KiwoRepo", "Listák lekérése sikertelen: ${e.javaClass.simpleName} ${e.message}")
        val info = deviceInfoState.value ?: loadDeviceInfo()
        // A corrupt or non-array cached value gives null instead of throwing.
        val cached = try {
            secureStorage.getString("kiwo_playlists")?.let { raw ->
                JsonParser.parseString(raw).takeIf { it.isJsonArray }?.asJsonArray?.let(::readPlaylists)
            }
        } catch (ignored: Exception) {
            null
        }
        return if (cached != null && info != null && info.status != "expired") {
            // Even with a usable cache, isExpired() being true gives UnloadedState.
            if (info.isExpired()) UnloadedState.INSTANCE else OkResult(cached, true)
        } else {
            FailedResult(errorMessage(e))
        }
    }
}
