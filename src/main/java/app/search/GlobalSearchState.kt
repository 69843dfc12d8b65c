package app.search

/**
 * Immutable state of the global search.
 */
data class GlobalSearchState(
    val searchByProgram: Boolean,
    val liveResults: List<Map<String, Any>>,
    val movieResults: List<Map<String, Any>>,
    val seriesResults: List<Map<String, Any>>,
    val total: Int,
    val nowTitles: Map<String, String>,
    val isLoadingEpg: Boolean,
    val isPrefetchingCast: Boolean,
    val castPrefDone: Int,
    val castPrefTotal: Int,
    val totalEpgEligible: Int,
    val castIndexSize: Int,
    val totalVodCount: Int,
    val searchByActor: Boolean,
)
