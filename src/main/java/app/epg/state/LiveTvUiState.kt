package app.epg.state

/**
 * channels is the full list, while filteredChannels and the other fields are stored separately.
 */
data class LiveTvUiState(
    val categories: List<*>,
    val channels: List<*>,
    val filteredChannels: List<*>,
    val selectedCategoryId: String?,
    val selectedChannel: Map<*, *>?,
    val playingStreamId: String?,
    val epgPrograms: List<*>,
    val isFullscreen: Boolean,
    val isSearching: Boolean,
    val searchQuery: String,
    val isEpgLoading: Boolean,
    val favoriteIds: Set<*>,
    val channelProgramNames: Map<*, *>,
    val pinRequiredChannel: Map<*, *>?
)
