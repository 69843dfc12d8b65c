/*
 * Search result entry that holds a content type and its raw field map.
 */
package app.player.ui

data class ContentItem(
    val type: String,
    val data: Map<String, Any?>
) : ResultItem() {
    override fun toString(): String = "Content(data=$data, type=$type)"
}
