package app.player.ui

/** Header of one result section in the phone search grid. */
data class SearchSectionItem(val title: String, val icon: String, val count: Int)

/** A live channel card in the phone search grid. */
data class SearchLiveItem(val item: Map<String, Any>)

/** A movie card in the phone search grid. */
data class SearchMovieItem(val item: Map<String, Any>)

/** A series card in the phone search grid. */
data class SearchSeriesItem(val item: Map<String, Any>)
