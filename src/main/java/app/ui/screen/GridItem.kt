package app.ui.screen

/** One cell of the TV favorites grid: a section header or a favorite of the given type. */
sealed class GridItem {
    data class Header(val title: String, val icon: String, val count: Int) : GridItem()
    data class Content(val type: String, val data: Map<String, Any?>) : GridItem()
}
