/*
 * Keeps the device's service token and device record and sends authorized HTTP calls to the
 * service. Most requests go through withTokenRetry. It makes sure the device is registered, hands
 * the stored token to a block that builds and runs the request through execute, and on a 401
 * clears the token, re-registers once under tokenMutex and runs the block again. The device record
 * lives in deviceInfoState for observers and is stored as JSON in secureStorage, through
 * saveDeviceInfo and loadDeviceInfo. The companion repeats several members in static form for the
 * Java fetchers.
 */
package app.auth

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import app.core.ErrorCodes
import app.core.ExpiryReminder
import app.core.LanguageManager
import app.ui.actions.SecureStorage
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

class KiwoRepository(
    val context: Context,
    private val client: OkHttpClient,
    @JvmField val secureStorage: SecureStorage,
    val prefs: SharedPreferences,
    val gson: Gson
) {
    /**
     * In-memory device record, read-only to observers through deviceInfoFlow. saveDeviceInfo
     * overwrites it, and getCachedCurrentSession fills it only while it is still null.
     */
    @JvmField val deviceInfoState = MutableStateFlow<DeviceInfo?>(null)
    val deviceInfoFlow: StateFlow<DeviceInfo?> = deviceInfoState.asStateFlow()
    /**
     * Lets only one caller at a time clear the token and re-register, so several requests that
     * fail with 401 together cause one re-registration.
     */
    val tokenMutex = Mutex()
    @Volatile var autoOpenPending = true
    @Volatile var pendingOpenListId: Int? = null

    companion object {
        val JSON_MEDIA_TYPE = "application/json; charset=utf-8".toMediaType()

        /**
         * An ApiHttpException becomes a report built from the localized status text, the mapped
         * code and the exception message, which is empty when null. Any other exception goes to
         * ExpiryReminder.
         */
        fun errorMessage(e: Exception): String =
            if (e is ApiHttpException) {
                val code = e.statusCode
                ErrorCodes.report(
                    // String resource with the HTTP status code as its argument.
                    LanguageManager.getString(2131820853, code),
                    ErrorCodes.httpCode(code),
                    e.message ?: ""
                )
            } else {
                ExpiryReminder.buildErrorMessage(e)
            }

        // The Java fetchers call these members in their static form, with the repository first.
        @JvmStatic
        fun buildUrl(repo: KiwoRepository, path: String): HttpUrl = repo.buildUrl(path)

        @JvmStatic
        fun authorizedGet(repo: KiwoRepository, url: HttpUrl, token: String): Pair<Int, String> = repo.authorizedGet(url, token)

        /**
         * Returns null for malformed text and also for valid JSON that is not an object, such as
         * "[1]" or "42".
         */
        @JvmStatic
        fun parseJsonObject(text: String): JsonObject? = try {
            val el = JsonParser.parseString(text)
            if (el.isJsonObject) el.asJsonObject else null
        } catch (e: Exception) { null }

        @JvmStatic
        fun saveDeviceInfo(repo: KiwoRepository, info: DeviceInfo) = repo.saveDeviceInfo(info)

        @JvmStatic
        fun loadDeviceInfo(repo: KiwoRepository): DeviceInfo? = repo.loadDeviceInfo()

        @JvmStatic
        suspend fun <T> withTokenRetry(repo: KiwoRepository, block: suspend (token: String) -> T): T = repo.withTokenRetry(block)
    }

    fun apiUrl(path: String): HttpUrl = buildUrl(path)

    /** Registers the device (register.php) when no token is stored yet. */
    suspend fun ensureRegistered() = ensureRegisteredCoroutine()

    /** The device's lists from playlists.php, or the stored copy when the server cannot be reached. */
    suspend fun loadPlaylists(): PlaylistResult = withContext(Dispatchers.IO) { loadPlaylistsCoroutine() }

    /** The device record from status.php; StatusFetcher saves it before it is returned. */
    @Suppress("UNCHECKED_CAST")
    suspend fun requestStatus(): DeviceInfo = withContext(Dispatchers.IO) {
        // The fetcher object is the block that withTokenRetry calls with the token, so the status
        // request gets the 401 re-registration and retry.
        withTokenRetry(StatusFetcher(this@KiwoRepository, null) as suspend (String) -> DeviceInfo)
    }

    /** subtitles.php with [params] as its query; the reply's status and body. */
    @Suppress("UNCHECKED_CAST")
    suspend fun sendMap(params: Map<String, String>): Pair<Int, String> = withContext(Dispatchers.IO) {
        withTokenRetry(SubtitlesFetcher(this@KiwoRepository, LinkedHashMap(params), null) as suspend (String) -> Pair<Int, String>)
    }

    /** The device record held in memory, else the stored one, which is then kept in memory. */
    fun getCachedCurrentSession(): DeviceInfo? =
        deviceInfoState.value ?: loadDeviceInfo()?.also { deviceInfoState.compareAndSet(null, it) }

    private fun buildUrl(path: String): HttpUrl {
        val base = (System.getProperty("kiwo.service.url") ?: "https://service.example/api/v1/").trimEnd('/') + "/" + path
        return base.toHttpUrl()
    }

    /**
     * A blank stored token counts as missing, so callers get null and not an empty bearer value.
     */
    fun getToken(): String? = secureStorage["kiwo_device_token"]?.ifBlank { null }

    fun loadDeviceInfo(): DeviceInfo? {
        return try {
            // A missing key returns null at once. Parse failures and DeviceInfo.from failures are
            // also turned into null.
            val json = secureStorage["kiwo_device_info"] ?: return null
            parseJsonObject(json)?.let { DeviceInfo.from(it) }
        } catch (e: Exception) { null }
    }

    fun saveDeviceInfo(info: DeviceInfo) {
        // Memory is updated before storage, so observers see the new record even if the stored
        // write fails.
        deviceInfoState.value = info
        // Times are written in UTC with a literal Z, so 0 ms becomes "1970-01-01T00:00:00Z".
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }
        val json = JsonObject().apply {
            addProperty("mac", info.mac)
            addProperty("key", info.key)
            addProperty("status", info.status)
            // Null timestamps are left out of the JSON rather than written as null.
            info.trialEndsMs?.let { addProperty("trial_ends", sdf.format(Date(it))) }
            info.activeUntilMs?.let { addProperty("active_until", sdf.format(Date(it))) }
            addProperty("lists_rev", info.listsRev)
        }
        // A failed write is ignored. The in-memory copy stays set.
        try { secureStorage["kiwo_device_info"] = json.toString() } catch (e: Exception) {}
    }

    suspend fun <T> withTokenRetry(block: suspend (token: String) -> T): T {
        withContext(Dispatchers.IO) { ensureRegistered() }
        // Having no token after registration fails as 401 "no_token" at once, with no
        // re-registration attempt.
        val token = getToken() ?: throw ApiHttpException(401, "no_token")
        try {
            return block(token)
        } catch (e: ApiHttpException) {
            // Only a 401 moves on to re-registration. Every other ApiHttpException, and every
            // other exception type, goes straight back to the caller.
            if (e.statusCode != 401) throw e
        }

        // 401: clear the token and re-register once, unless another caller already replaced it, then retry.
        // Only the clear + re-register step holds the mutex; the retry runs outside it.
        tokenMutex.withLock {
            val refreshedToken = getToken()
            // A token that differs from the rejected one means another caller already refreshed
            // it, so re-registration is skipped and the new token is used.
            if (refreshedToken == token) {
                Log.w("DeviceRepo", "Eszköztoken elutasítva (401) — újraregisztrálás")
                val storage = secureStorage
                // The token is removed from the encrypted prefs when they exist, else from the
                // fallback store. A failed removal is only logged, and registration still runs.
                val encrypted = storage.encryptedPrefs
                try {
                    if (encrypted != null) {
                        encrypted.edit().remove("kiwo_device_token").apply()
                    } else {
                        storage.fallback.remove("kiwo_device_token")
                    }
                } catch (e: Exception) {
                    Log.e("SecureStorage", "Titkosított törlés sikertelen (kiwo_device_token)", e)
                }
                // Registration runs inside the lock, so callers waiting on tokenMutex read the
                // token only after it has finished.
                withContext(Dispatchers.IO) { registerDevice() }
            }
        }

        // The retry happens once. Any failure of the second call, including another 401, goes to
        // the caller.
        val retryToken = getToken() ?: throw ApiHttpException(401, "no_token")
        return block(retryToken)
    }

    suspend fun submitLists(lists: LinkedHashMap<String, Any>) = withContext(Dispatchers.IO) {
        withTokenRetry { token ->
            val body = gson.toJson(lists).toRequestBody(JSON_MEDIA_TYPE)
            // execute returns the status as a value and does not throw on an HTTP error, so the
            // caller gets the status and body of the POST to "lists" to check itself.
            execute(Request.Builder().url(buildUrl("lists")).header("Authorization", "Bearer $token").post(body).build())
        }
    }

    private fun authorizedGet(url: HttpUrl, token: String): Pair<Int, String> {
        val request = Request.Builder().url(url).header("Authorization", "Bearer $token").get().build()
        return execute(request)
    }

    fun execute(request: Request): Pair<Int, String> {
        // The 15-second timeout covers the whole call, including reading the body. use closes the
        // response, and a missing body gives "".
        client.newCall(request).apply { timeout().timeout(15000, TimeUnit.MILLISECONDS) }.execute().use { resp ->
            return resp.code to (resp.body?.string() ?: "")
        }
    }
}
