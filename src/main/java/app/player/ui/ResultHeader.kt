/*
 * Search result section header with a title, an icon string and a count.
 */
package app.player.ui

data class ResultHeader(
    val title: String,
    val icon: String,
    val count: Int
) : ResultItem() {
    override fun toString(): String = "Header(title=$title, icon=$icon, count=$count)"
}
