/*
 * Holds one online subtitle's id, language, release, downloads, flags and title.
 */
package app.auth

data class OnlineSubtitle(
    val fileId: Long, val language: String, val release: String,
    val downloads: Int, val hearingImpaired: Boolean, val aiTranslated: Boolean, val title: String
)
