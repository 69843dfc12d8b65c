/*
 * Turns an update-server JSON string into an UpdateInfo, returning null whenever the text is not a
 * JSON object or any required field (version_code, url, sha256) is missing or fails its check.
 * Optional fields fall back to defaults, and getNonBlankString does the
 * primitive-to-non-blank-string reads that the field checks share.
 */
package app.vpn

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

object UpdateInfoParser {

    fun parseUpdateInfo(s: String): UpdateInfo? {
        val nTry = try { JsonParser.parseString(s).takeIf { it.isJsonObject }?.asJsonObject } catch (_: Exception) { null } ?: return null

        // Accepts a number or a numeric string after trimming, so " 7 " gives 7, while 7.5 fails
        // toInt and rejects the whole update.
        val nTry3 = nTry["version_code"]?.takeIf { it.isJsonPrimitive }?.let { element ->
            kotlin.runCatching { element.asString.trim().toInt() }.getOrNull()
        } ?: return null
        val nSel = nTry3
        // Codes of 1 or below are rejected, so 2 is the lowest accepted version_code.
        if (nSel <= 1) return null

        val nStr = getNonBlankString(nTry, "url") ?: return null
        val nParse = nStr.toHttpUrlOrNull()
        if (nParse == null || nParse.username.isNotEmpty() || nParse.password.isNotEmpty()) return null
        // Plain http is only accepted when the API base is itself plain http on the same host and port
        if (!nParse.isHttps) {
            // The built-in default is https, so without the kiwo.update.url property every
            // plain-http url is rejected.
            val secretParse = (System.getProperty("kiwo.update.url") ?: "https://updates.example/api/v1/").toHttpUrlOrNull()
            if (secretParse == null || secretParse.isHttps || nParse.host != secretParse.host || nParse.port != secretParse.port)
                return null
        }

        val nSha = getNonBlankString(nTry, "sha256")
            ?.trim()?.takeIf { WebAppUpdater.SHA256_REGEX.matches(it) } ?: return null

        val nVerName = getNonBlankString(nTry, "version_name") ?: nSel.toString()
        var nMand = false
        val nPrim = nTry["mandatory"]?.takeIf { it.isJsonPrimitive }?.asJsonPrimitive
        if (nPrim != null){
            // Booleans are used as they are, strings count as true only for 1, true or yes after
            // trimming and lowercasing (" Yes" is true), and numbers are true when nonzero; an
            // absent or non-primitive value leaves it false.
            nMand = if (nPrim.isBoolean){
                nPrim.asBoolean
            }else if (!nPrim.isNumber){
                nPrim.asString.trim().lowercase() in setOf("1","true","yes")
            }else{
                nPrim.asInt != 0
            }
        }
        var nNote: String? = getNonBlankString(nTry, "notes")?.trim()?.takeIf { it.isNotEmpty() }

        return UpdateInfo(nSel, nVerName, nStr, nSha.lowercase(), nMand, nNote)
    }

    fun getNonBlankString(obj: JsonObject, key: String): String? {
        val nPrim = obj[key]?.takeIf { it.isJsonPrimitive }?.asJsonPrimitive ?: return null
        val nStr = nPrim.asString ?: return null
        return nStr.takeUnless { it.isBlank() }
    }
}
