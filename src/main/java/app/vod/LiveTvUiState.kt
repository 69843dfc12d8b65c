/*
 * Immutable live TV state holding categories, all and filtered channels, the selection, the
 * playing stream id, guide entries, search, loading flags and favourites; every field has a
 * default, so LiveTvUiState() is an empty state.
 */
package app.vod

/**
 * Unlike EpgUiState, guide entries here are typed EpgProgram values rather than maps.
 */
data class LiveTvUiState(
    val categories: List<Map<String, Any?>> = emptyList(),
    val channels: List<Map<String, Any?>> = emptyList(),
    val filteredChannels: List<Map<String, Any?>> = emptyList(),
    val selectedCategoryId: String? = null,
    val selectedChannel: Map<String, Any?>? = null,
    val playingStreamId: String? = null,
    val epgPrograms: List<EpgProgram> = emptyList(),
    val isFullscreen: Boolean = false,
    val isSearching: Boolean = false,
    val searchQuery: String = "",
    val isEpgLoading: Boolean = false,
    val isLoading: Boolean = false,
    val favoriteIds: Set<String> = emptySet(),
    val epgRefreshTick: Int = 0,
    val channelProgramNames: Map<String, String> = emptyMap(),
    val pinRequiredChannel: Map<String, Any?>? = null,
)
