/*
 * Immutable description of an offered update build, one per update check.
 */
package app.vpn

data class UpdateInfo(
    val versionCode: Int,
    val versionName: String,
    val url: String,
    val sha256: String,
    val mandatory: Boolean,
    val notes: String?
)
