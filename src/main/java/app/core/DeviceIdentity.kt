/*
 * Derives a pseudo MAC address and a hex fingerprint from ANDROID_ID by HMAC-SHA256 with a
 * built-in key. When ANDROID_ID is unusable, a persisted random UUID is used instead. The two
 * values hash different prefixed messages, so their outputs differ. The pair is computed once per
 * process and then served from a volatile cache.
 */
package app.core

import android.content.Context
import android.provider.Settings
import android.util.Log
import java.util.UUID
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * Eszközazonosító-pár, ANDROID_ID-ból HMAC-SHA256-tal származtatva.
 *
 *   - deviceMac: a "kiwo-mac:"-előtagú HMAC első 6 bájtja MAC-formátumban; az első
 *     bájton a locally-administered bit beállítva, a multicast-bit nullázva.
 *   - deviceFp:  a "kiwo-fp:"-előtagú HMAC teljes hex alakja.
 */
object DeviceIdentity {

    // A HMAC-kulcs darabjai; összefűzve adják a kulcsot.
    private val keyParts = arrayOf(
        "KEY_PART_1",
        "KEY_PART_2",
        "KEY_PART_3",
        "KEY_PART_4",
        "KEY_PART_5"
    )

    /**
     * A new Mac is created on each call. The key is rebuilt by joining the parts in array order,
     * so reordering them changes every derived identity.
     */
    private fun hmacSha256(message: String): ByteArray {
        val mac = Mac.getInstance("HmacSHA256")
        val keyBytes = keyParts.joinToString("").toByteArray(Charsets.UTF_8)
        mac.init(SecretKeySpec(keyBytes, "HmacSHA256"))
        return mac.doFinal(message.toByteArray(Charsets.UTF_8))
    }

    @Volatile
    private var cachedIdentity: Pair<String, String>? = null

    /**
     * (deviceMac, deviceFp) pár generálása az ANDROID_ID-ból. Fallback: ha az
     * ANDROID_ID null, üres vagy a "9774d56d682e549c" érték, a prefs-ben tárolt
     * fallback-UUID-t használja, amelyet első alkalommal generál és elment.
     */
    fun getDeviceIdentity(context: Context): Pair<String, String> {
        cachedIdentity?.let { return it }

        val androidId = try {
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        } catch (_: Exception) { null }

        val appContext = context.applicationContext
        // A blank value or that one fixed value counts as unusable. The fallback UUID is generated
        // and logged only the first time; later calls reuse the stored one.
        val stableId = if (androidId.isNullOrBlank() || androidId == "9774d56d682e549c") {
            // Fallback: perzisztált random UUID, hogy az eszköz ezen a telepítésen
            // azonosítható maradjon.
            val prefs = appContext.getSharedPreferences(
                "kiwo_prefs", Context.MODE_PRIVATE
            )
            prefs.getString("kiwo_device_fallback_id", null)
                ?: UUID.randomUUID().toString().also { id ->
                    prefs.edit().putString("kiwo_device_fallback_id", id).apply()
                    Log.w("DeviceIdentity", "ANDROID_ID nem érhető el — tartalék azonosító")
                }
        } else {
            androidId
        }

        // Bit 0x02 az első bájton = locally administered, a 0xFE maszk az utolsó
        // bitet nullázza = unicast.
        val hmac = hmacSha256("kiwo-mac:$stableId").sliceArray(0..5)
        // Example: a first byte of 0x51 becomes 0x50 after the mask and 0x52 after setting bit
        // 0x02.
        hmac[0] = ((hmac[0].toInt() and 0xFE) or 0x02).toByte()
        val deviceMac = hmac.joinToString(":") { "%02x".format(it) }

        // The full 32-byte HMAC becomes 64 lowercase hex characters. The MAC keeps only its own
        // first 6 bytes, giving 17 characters.
        val fpHex = hmacSha256("kiwo-fp:$stableId").joinToString("") { "%02x".format(it) }

        val result = deviceMac to fpHex
        cachedIdentity = result
        return result
    }
}
