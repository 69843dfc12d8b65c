package app.ui.screen

/**
 * Series lists are keyed by Long. toString prints the whole map.
 */
data class SeriesSection(val data: Map<Long, List<SeriesOrMovie.Series>>) : HomeSection() {
    override fun toString(): String = "Series(data=$data)"
}
