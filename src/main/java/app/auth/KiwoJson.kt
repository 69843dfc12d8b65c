@file:JvmName("KiwoJson")
package app.auth

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * A missing key, JSON null, an object or an array give null. A number comes back as its text.
 */
fun JsonObject.strOrNull(key: String): String? =
    get(key)?.takeIf { it.isJsonPrimitive }?.asString

/**
 * Accepts 42 or "42". Anything that is not a whole number gives null.
 */
fun JsonObject.intOrNull(key: String): Int? =
    strOrNull(key)?.trim()?.toIntOrNull()

/**
 * Reads a device record in the form KiwoRepository.saveDeviceInfo writes it. Without mac, key and
 * status the body is not a device record and null is returned; a missing lists_rev counts as 0.
 */
fun deviceInfo(json: JsonObject): DeviceInfo? {
    val mac = json.strOrNull("mac") ?: return null
    val key = json.strOrNull("key") ?: return null
    val status = json.strOrNull("status") ?: return null
    return DeviceInfo(mac, key, status, json.utcTimeOrNull("trial_ends"), json.utcTimeOrNull("active_until"), json.intOrNull("lists_rev") ?: 0)
}

// Times are UTC with a literal Z, as saveDeviceInfo writes them. Unparsable text gives null.
private fun JsonObject.utcTimeOrNull(key: String): Long? {
    val text = strOrNull(key) ?: return null
    val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }
    return try { sdf.parse(text)?.time } catch (e: Exception) { null }
}

/**
 * One Playlist per object of the array, with the keys named as the Playlist fields. Entries that
 * are not objects or have no numeric id are skipped.
 */
fun readPlaylists(array: JsonArray): ArrayList<Playlist> = array.mapNotNullTo(ArrayList()) { element ->
    val obj = element.takeIf { it.isJsonObject }?.asJsonObject ?: return@mapNotNullTo null
    val id = obj.intOrNull("id") ?: return@mapNotNullTo null
    val vpn = obj.get("vpn")?.takeIf { it.isJsonObject }?.asJsonObject?.let { v ->
        v.strOrNull("config")?.let { VpnProfile(it, v.strOrNull("region"), v.strOrNull("token")) }
    }
    Playlist(
        id, obj.strOrNull("name") ?: "", obj.strOrNull("type") ?: "", obj.strOrNull("url"), obj.strOrNull("host"),
        obj.strOrNull("username"), obj.strOrNull("password"), obj.strOrNull("epg"), vpn,
        obj.strings("hosts"), obj.strings("urls")
    )
}

private fun JsonObject.strings(key: String): ArrayList<String> {
    val array = get(key)?.takeIf { it.isJsonArray }?.asJsonArray ?: return ArrayList()
    return array.filter { it.isJsonPrimitive }.mapTo(ArrayList()) { it.asString }
}
