package app.epg.state

/**
 * filteredPrograms is the subset of programs that filterByDate keeps for selectedDateOffset.
 */
data class EpgUiState(
    val categories: List<*>,
    val selectedCategoryId: String?,
    val channels: List<*>,
    val selectedChannel: Map<*, *>?,
    val selectedDateOffset: Int,
    val programs: List<*>,
    val filteredPrograms: List<*>,
    val isLoadingEpg: Boolean,
    val selectedProgram: Map<*, *>?
)
