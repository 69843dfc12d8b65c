package app.ui.screen

/**
 * One search result, as its stream map. toString prints the whole map.
 */
data class LiveSection(val data: Map<String, Any?>) : HomeSection() {
    override fun toString(): String = "Live(data=$data)"
}
