package app.core

import android.content.Context

/**
 * Hálózati állandók és segédek.
 */
object NetworkConstants {

    /**
     * User-agent a telepített csomag verziójával („?”, ha nem olvasható ki).
     */
    @JvmStatic
    fun userAgent(context: Context): String {
        // Any lookup failure or a missing version name yields "?", so a header value is always
        // produced.
        val version = try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: "?"
        } catch (e: Exception) {
            "?"
        }
        // For example, version 1.2 gives "Novaview/1.2 (Android)".
        return "Novaview/$version (Android)"
    }

    /**
     * Streamelési útvonal-minta (pl. `/live/user/pass/123.ts`), kis- és nagybetűtől függetlenül.
     */
    val STREAM_PATH_PATTERN: Regex = Regex("""/(live|movie|series)/[^/\s?]+/[^/\s?]+/""", RegexOption.IGNORE_CASE)

    /**
     * Hitelesítő adat (username/password/login_key/loginKey) kulcs–érték párja.
     * 1. csoport = előtag, 2. csoport = érték.
     */
    val CREDENTIAL_PATTERN: Regex = Regex(
        """((?:username|password|login_key|loginKey)["':=\s]+)([^&\s,}"]*)""",
        RegexOption.IGNORE_CASE
    )
}
