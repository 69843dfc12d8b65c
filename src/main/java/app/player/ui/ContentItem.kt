package app.player.ui

data class ContentItem(
    val data: Map<String, Any?>,
    val type: String
) : ResultItem() {
    /**
     * Prints as Content(...) rather than ContentItem(...).
     */
    override fun toString(): String = "Content(data=$data, type=$type)"
}
