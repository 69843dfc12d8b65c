/*
 * Immutable record for a live channel, with optional catch-up template and days.
 */
package app.playlist

data class Live(val id: Int, val name: String, val logo: String, val epgId: String, val categoryId: String, val url: String, val catchupTemplate: String?, val catchupDays: Int)
