package app.ui.actions

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import java.util.Collections
import javax.crypto.AEADBadTagException

/**
 * Titkosított perzisztencia az Android Keystore-ból származó kulccsal.
 * Olvasási hiba esetén null (fail-closed); ha az ok-láncban AEADBadTagException van,
 * a sérült bejegyzés törlődik. Ha a titkosított tároló nem hozható létre,
 * memória-only fallback-re esünk — perzisztencia-veszteség, de nem crash.
 */
class SecureStorage(context: Context) {

    /**
     * If creation throws, this stays null for the instance's lifetime, and every call then uses
     * memoryFallback.
     */
    private val securePrefs: SharedPreferences? by lazy {
        runCatching { createEncryptedPrefs(context) }.getOrNull()
    }
    private val memoryFallback = Collections.synchronizedMap(HashMap<String, String>())

    fun isAvailable(): Boolean = securePrefs != null

    /** Whether the encrypted store opened, so secrets are kept on disk. */
    fun isUnlocked(): Boolean = isAvailable()

    val encryptedPrefs: SharedPreferences? get() = securePrefs
    val fallback: MutableMap<String, String> get() = memoryFallback

    fun isEncrypted(): Boolean = securePrefs != null

    fun getString(key: String): String? = get(key)

    fun putString(key: String, value: String?) = put(key, value)

    operator fun set(key: String, value: String?) = put(key, value)

    operator fun get(key: String): String? {
        // Fallback values live only in this instance and are lost when the process ends.
        val prefs = securePrefs ?: return memoryFallback[key]
        return try {
            prefs.getString(key, null)
        } catch (e: Exception) {
            // Fail-closed: hiba esetén null, titkosítatlan fallback nélkül.
            Log.e(TAG, "Titkosított olvasás sikertelen ($key) — null (fail-closed)", e)
            // Ha az ok-láncban AEADBadTagException van, csak az adott kulcs sérült
            // bejegyzését töröljük.
            var c: Throwable? = e
            // Walks the cause chain, since the tag failure may arrive wrapped in another
            // exception. Other errors leave the entry in place.
            while (c != null) {
                if (c is AEADBadTagException) {
                    runCatching { prefs.edit().remove(key).apply() }
                    break
                }
                c = c.cause
            }
            null
        }
    }

    fun put(key: String, value: String?) {
        val prefs = securePrefs
        if (prefs == null) {
            if (value == null) memoryFallback.remove(key) else memoryFallback[key] = value
            return
        }
        try {
            // apply() is asynchronous, so disk write failures after it returns are not caught
            // here.
            if (value == null) prefs.edit().remove(key).apply() else prefs.edit().putString(key, value).apply()
        } catch (e: Exception) {
            Log.e(TAG, "Titkosított írás sikertelen ($key) — a régi érték törölve, plaintext fallback nincs", e)
            // Opportunista törlés, hogy a régi érték ne maradjon meg.
            runCatching { prefs.edit().remove(key).apply() }
        }
    }

    companion object {
        private const val TAG = "SecureStorage"
        private const val PREFS_NAME = "kiwo_secure_prefs"

        @JvmStatic
        fun openPreferences(context: Context): SharedPreferences = createEncryptedPrefs(context)

        private fun createEncryptedPrefs(context: Context): SharedPreferences {
            // The master key is kept in the Android Keystore. Pref names use deterministic SIV so
            // lookups by name still match, and values use GCM.
            val masterKey = MasterKey.Builder(context)
                .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                .build()
            return EncryptedSharedPreferences.create(
                context,
                PREFS_NAME,
                masterKey,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM,
            )
        }
    }
}
