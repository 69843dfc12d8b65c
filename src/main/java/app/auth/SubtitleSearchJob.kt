/*
 * Sends one subtitle request through kiwo.sendMap and returns the parsed JSON object. Failures
 * other than cancellation become a MessageException carrying a short code.
 */
package app.auth

import android.util.Log
import com.google.gson.reflect.TypeToken
import java.util.concurrent.CancellationException

/** `subtitles.php` kérés — 401 → AUTH, hálózati hiba → NETWORK, sikertelen válasznál a `code` a hiba, üresen UPSTREAM. */
internal class SubtitleSearchJob(private val repository: SubtitleRepository, private val params: Map<String, Any?>) {
    suspend operator fun invoke(): Map<*, *> {
        val response = try {
            val mapParams = mutableMapOf<String, String>()
            // Every value is stringified, so season 2 becomes "2" and a null value becomes "null".
            for ((key, value) in params) mapParams[key] = value.toString()
            repository.kiwo.sendMap(mapParams)
        } catch (e: CancellationException) {
            throw e
        } catch (e: ApiHttpException) {
            if (e.statusCode == 401) throw MessageException("AUTH")
            Log.w("OnlineSubs", "subtitles.php HTTP ${e.statusCode}")
            throw MessageException("UPSTREAM")
        } catch (e: Exception) {
            Log.w("OnlineSubs", "subtitles.php hálózati hiba: ${e.javaClass.simpleName}")
            throw MessageException("NETWORK")
        }
        val (code, body) = response
        val type = object : TypeToken<Map<*, *>>() {}.type
        // JSON that cannot be parsed gives null, which is then treated like a failed reply.
        val result = try {
            repository.gson.fromJson<Map<*, *>>(body, type)
        } catch (e: Exception) {
            null
        }
        // Success needs status 200, a JSON object and success exactly true. For example, status
        // 200 with {success:false, code:X} throws MessageException("X"), and an unparsed body
        // throws UPSTREAM.
        if (code != 200 || result == null || result["success"] != true) {
            val errCode = result?.get("code")?.toString().orEmpty()
            Log.w("OnlineSubs", "subtitles.php HTTP $code $errCode")
            throw MessageException(errCode.ifEmpty { "UPSTREAM" })
        }
        return result
    }
}
