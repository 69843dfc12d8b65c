/*
 * Immutable guide state with category, channel and day-offset selections, plus full and filtered
 * program lists held as untyped maps.
 */
package app.vod

/**
 * Only selectedProgram has a default; every other field must be supplied.
 */
data class EpgUiState(
    val categories: List<Map<String, Any?>>,
    val selectedCategoryId: String?,
    val channels: List<Map<String, Any?>>,
    val selectedChannel: Map<String, Any?>?,
    val selectedDateOffset: Int,
    val programs: List<Map<String, Any?>>,
    val filteredPrograms: List<Map<String, Any?>>,
    val isLoadingEpg: Boolean,
    val selectedProgram: Map<String, Any?>? = null,
)
