/*
 * Registers the device once, only when no token is stored. ensureRegisteredCoroutine checks
 * without locking, then checks again under tokenMutex, so concurrent callers trigger a single
 * register.php call. registerDevice posts the device identity as JSON on the IO dispatcher and
 * validates the reply. It then stores the token in secureStorage and saves the device record.
 */
package app.auth

import android.os.Build
import android.util.Log
import app.core.DeviceIdentity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import app.auth.KiwoRepository.Companion.JSON_MEDIA_TYPE
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Regisztráció, ha még nincs eszköztoken.
 * Elküldött adatok: MAC, ujjlenyomat, modell, Android-verzió, alkalmazásverzió.
 */
internal suspend fun KiwoRepository.ensureRegisteredCoroutine() {
    // Returns at once when a token already exists, without taking the lock.
    if (getToken() != null) return
    tokenMutex.withLock {
        // Checked again under the lock because another coroutine may have registered while this
        // one waited.
        if (getToken() == null) {
            registerDevice()
        }
    }
}

/**
 * register.php: sends the device data and stores the token and device record it returns. The
 * caller holds [KiwoRepository.tokenMutex].
 */
internal suspend fun KiwoRepository.registerDevice() {
    withContext(Dispatchers.IO) {
        val payload = gson.toJson(
            mapOf(
                "mac" to DeviceIdentity.getDeviceIdentity(context).first,
                "fp" to DeviceIdentity.getDeviceIdentity(context).second,
                "model" to "${Build.MANUFACTURER} ${Build.MODEL}".trim(),
                "os" to "Android ${Build.VERSION.RELEASE}",
                "app" to "1.0"
            )
        )
        val request = Request.Builder().url(apiUrl("register.php"))
            .post(payload.toRequestBody(JSON_MEDIA_TYPE))
            .build()
        val (code, body) = execute(request)
        val json = KiwoRepository.parseJsonObject(body)
        // A non-200 status fails first and carries the server's error field when the body parsed.
        if (code != 200) {
            throw ApiHttpException(code, json?.strOrNull("error"))
        }
        if (json == null) throw ApiHttpException(code, "bad_response")
        val token = json.strOrNull("token") ?: throw ApiHttpException(code, "no_token")
        // The token and the record are both validated before either is stored.
        val info = deviceInfo(json) ?: throw ApiHttpException(code, "bad_response")
        secureStorage.putString("kiwo_device_token", token)
        saveDeviceInfo(info)
        Log.i("KiwoRepo", "Eszköz regisztrálva (állapot: ${info.status})")
        info
    }
}
