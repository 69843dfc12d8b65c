package app.ui.screen

/**
 * One search result, as its stream map. toString prints the whole map.
 */
data class SeriesSection(val data: Map<String, Any?>) : HomeSection() {
    override fun toString(): String = "Series(data=$data)"
}
