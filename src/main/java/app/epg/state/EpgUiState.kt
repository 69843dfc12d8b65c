/*
 * Snapshot of EPG screen state; EpgFetcher replaces it by copy, setting programs, their
 * day-filtered subset and the loading flag.
 */
package app.epg.state

data class EpgUiState(
    val categories: List<Map<String, Any?>>,
    val selectedCategoryId: String?,
    val channels: List<Map<String, Any?>>,
    val selectedChannel: Map<String, Any?>?,
    val selectedDateOffset: Int,
    val programs: List<Map<String, Any?>>,
    val filteredPrograms: List<Map<String, Any?>>,
    val isLoadingEpg: Boolean,
    val selectedProgram: Map<String, Any?>?
)
