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
    private val context: Context,
    private val client: OkHttpClient,
    private val secureStorage: SecureStorage,
    private val prefs: SharedPreferences,
    private val gson: Gson
) {
    private val deviceInfoState = MutableStateFlow<DeviceInfo?>(null)
    val deviceInfoFlow: StateFlow<DeviceInfo?> = deviceInfoState.asStateFlow()
    private val tokenMutex = Mutex()
    @Volatile private var ready = true
    @Volatile private var cachedCode: Int? = null

    companion object {
        val JSON_MEDIA_TYPE = "application/json; charset=utf-8".toMediaType()

        fun errorMessage(e: Exception): String =
            if (e is ApiHttpException) {
                val code = e.statusCode
                // A null exception message becomes an empty string in the formatted text.
                ErrorCodes.format(
                    // String resource with the HTTP status code as its argument.
                    LanguageManager.getString(2131820853, code),
                    ErrorCodes.describe(code),
                    e.message ?: ""
                )
            } else {
                ExpiryReminder.errorText(e)
            }
    }

    private fun buildUrl(path: String): HttpUrl {
        // trimEnd followed by "/" gives exactly one slash before path, whether or not the base
        // ends with one.
        val base = "https://service.example/api/v1/".trimEnd('/') + "/" + path
        return base.toHttpUrl()
    }

    /**
     * A blank stored token is treated the same as no token.
     */
    private fun getToken(): String? = secureStorage["kiwo_device_token"]?.ifBlank { null }

    /**
     * A missing value, unparsable text or a JSON value that is not an object all give null.
     */
    private fun loadDeviceInfo(): DeviceInfo? {
        return try {
            val json = secureStorage["kiwo_device_info"] ?: return null
            parseJsonObject(json)?.let { DeviceInfo.from(it) }
        } catch (e: Exception) { null }
    }

    private fun saveDeviceInfo(info: DeviceInfo) {
        // The flow is updated before persisting, so it holds the new value even if the storage
        // write fails.
        deviceInfoState.value = info
        // Times are written in UTC with a literal Z. A fresh formatter is built on each call
        // because SimpleDateFormat is not thread-safe.
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }
        val json = JsonObject().apply {
            addProperty("mac", info.mac)
            addProperty("key", info.key)
            addProperty("status", info.status)
            info.trialEndsMs?.let { addProperty("trial_ends", sdf.format(Date(it))) }
            info.activeUntilMs?.let { addProperty("active_until", sdf.format(Date(it))) }
            addProperty("lists_rev", info.listsRev)
        }
        try { secureStorage["kiwo_device_info"] = json.toString() } catch (e: Exception) {}
    }

    private fun parseJsonObject(text: String): JsonObject? = try {
        val el = JsonParser.parseString(text)
        if (el.isJsonObject) el.asJsonObject else null
    } catch (e: Exception) { null }

    suspend fun <T> withTokenRetry(block: suspend (token: String) -> T): T {
        withContext(Dispatchers.IO) { ensureRegistered() }
        // Registration runs first, so a token normally exists. If it is still absent, the caller
        // gets a 401.
        val token = getToken() ?: throw ApiHttpException(401, "no_token")
        try {
            return block(token)
        } catch (e: ApiHttpException) {
            // Any status other than 401 propagates unchanged.
            if (e.statusCode != 401) throw e
        }

        // 401: clear the token and re-register once, unless another caller already replaced it, then retry.
        // Only the clear + re-register step holds the mutex; the retry runs outside it.
        tokenMutex.withLock {
            val refreshedToken = getToken()
            // If the token differs, a caller that waited here already re-registered, and its token
            // is reused.
            if (refreshedToken == token) {
                Log.w("DeviceRepo", "Eszköztoken elutasítva (401) — újraregisztrálás")
                val storage = secureStorage
                val encrypted = storage.encryptedPrefs
                try {
                    if (encrypted != null) {
                        // The token is removed from the encrypted prefs, or from the fallback
                        // store when those are unavailable.
                        encrypted.edit().remove("kiwo_device_token").apply()
                    } else {
                        storage.fallback.remove("kiwo_device_token")
                    }
                } catch (e: Exception) {
                    Log.e("SecureStorage", "Titkosított törlés sikertelen (kiwo_device_token)", e)
                }
                withContext(Dispatchers.IO) { registerDevice() }
            }
        }

        // There is only one retry. A second 401 reaches the caller.
        val retryToken = getToken() ?: throw ApiHttpException(401, "no_token")
        return block(retryToken)
    }

    suspend fun submitLists(lists: LinkedHashMap<String, Any>) = withContext(Dispatchers.IO) {
        withTokenRetry { token ->
            val body = gson.toJson(lists).toRequestBody(JSON_MEDIA_TYPE)
            execute(Request.Builder().url(buildUrl("lists")).header("Authorization", "Bearer $token").post(body).build())
        }
    }

    private fun authorizedGet(url: HttpUrl, token: String): Pair<Int, String> {
        val request = Request.Builder().url(url).header("Authorization", "Bearer $token").get().build()
        return execute(request)
    }

    private fun execute(request: Request): Pair<Int, String> {
        // The 15-second timeout covers the whole call. Non-2xx statuses are returned rather than
        // thrown, and a missing body becomes "".
        client.newCall(request).apply { timeout().timeout(15000, TimeUnit.MILLISECONDS) }.execute().use { resp ->
            return resp.code to (resp.body?.string() ?: "")
        }
    }
}
