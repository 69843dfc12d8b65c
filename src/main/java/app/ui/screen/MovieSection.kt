package app.ui.screen

/**
 * One search result, as its stream map. toString prints the whole map.
 */
data class MovieSection(val data: Map<String, Any?>) : HomeSection() {
    override fun toString(): String = "Movie(data=$data)"
}
