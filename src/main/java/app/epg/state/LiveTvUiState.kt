/*
 * Live TV screen state where every field has a default, so a no-argument instance is empty; it
 * holds category, channel and search filtering, playback, EpgProgram rows, favorites and a channel
 * awaiting a PIN.
 */
package app.epg.state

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
    val favoriteIds: Set<String> = emptySet(),
    val channelProgramNames: Map<String, String> = emptyMap(),
    val pinRequiredChannel: Map<String, Any?>? = null
)
