/*
 * Holds the channel being previewed, its EPG programs and whether they are loading.
 */
package app.vod

data class PreviewState(
    val channel: Map<String, Any?>? = null,
    val epgPrograms: List<EpgProgram> = emptyList(),
    val isLoading: Boolean = false
)
