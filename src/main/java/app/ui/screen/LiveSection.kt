package app.ui.screen

/**
 * Channel lists are keyed by Long. toString prints the whole map.
 */
data class LiveSection(val data: Map<Long, List<MediaItem.LiveChannel>>) : HomeSection() {
    override fun toString(): String = "Live(data=$data)"
}
