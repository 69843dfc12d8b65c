/*
 * Handles a click on a series episode. It asks the view model's auth repository whether the series
 * described by params is locked. If it is locked, it clears the series info and resume position,
 * stores the clicked episode, resets the episode index to 0 and sets showPlayer to true instead of
 * playing. If it is not locked, it hands the episode straight to the view model. Variant 0 sets
 * the resume flag to false and calls playSeriesEpisode, while other variants set it to true and
 * call playSeriesEpisodeFromStart. The secondary constructor takes star-projected states and puts
 * caseIndex last.
 */
package app.player.ui

import androidx.compose.runtime.MutableState
import com.rallarex.player.phone.viewmodel.VodViewModel

class SeriesEpisodeClickHandler(
    private val variant: Int,
    private val viewModel: VodViewModel,
    private val params: Map<String, Any?>,
    private val seriesInfo: MutableState<Any?>,
    private val selectedEpisode: MutableState<Any?>,
    private val resumeFlag: MutableState<Any?>,
    private val resumePosition: MutableState<Any?>,
    private val episodeIndex: MutableState<Any?>,
    private val showPlayer: MutableState<Any?>,
) : (Map<String, Any?>) -> Unit {
    /**
     * These casts are not checked at runtime. A state declared with a narrower type would still
     * receive the null, Map, Boolean and Int values written below, and would fail only when read.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(
        viewModel: VodViewModel,
        params: Map<String, Any?>,
        seriesInfo: MutableState<*>,
        selectedEpisode: MutableState<*>,
        resumeFlag: MutableState<*>,
        resumePosition: MutableState<*>,
        episodeIndex: MutableState<*>,
        showPlayer: MutableState<*>,
        caseIndex: Int,
    ) : this(
        caseIndex, viewModel, params, seriesInfo as MutableState<Any?>, selectedEpisode as MutableState<Any?>,
        resumeFlag as MutableState<Any?>, resumePosition as MutableState<Any?>, episodeIndex as MutableState<Any?>,
        showPlayer as MutableState<Any?>,
    )

    private fun MutableState<Any?>.setFlagValue(flag: Boolean) {
        value = flag
    }

    override fun invoke(ep: Map<String, Any?>) {
        when (variant) {
            0 -> {
                // The lock is checked against the series params, not against the clicked episode
                // map.
                val locked = viewModel.authRepo.isItemLocked("series", params)
                if (locked) {
                    seriesInfo.value      = null
                    selectedEpisode.value = ep
                    resumeFlag.value      = false
                    resumePosition.value  = null
                    episodeIndex.value    = 0
                    showPlayer.setFlagValue(true)
                } else {
                    // In the unlocked case none of the six states is touched.
                    viewModel.playSeriesEpisode(ep)
                }
            }
            else -> {
                val locked = viewModel.authRepo.isItemLocked("series", params)
                if (locked) {
                    seriesInfo.value      = null
                    selectedEpisode.value = ep
                    // This differs from variant 0 only in setting the resume flag to true.
                    resumeFlag.value      = true
                    resumePosition.value  = null
                    episodeIndex.value    = 0
                    showPlayer.setFlagValue(true)
                } else {
                    // The unlocked case here starts the episode from the beginning rather than
                    // calling playSeriesEpisode.
                    viewModel.playSeriesEpisodeFromStart(ep)
                }
            }
        }
    }
}
