/*
 * Handles an episode click for a series. If authRepo reports the series locked, it records the
 * episode, clears selectedItem, sets selectedIndex to 0 and shows the dialog. Otherwise mode 0
 * calls playSeriesEpisode and any other mode calls playSeriesEpisodeFromStart.
 */
package app.ui.screen

import androidx.compose.runtime.MutableState
import com.rallarex.player.ui.viewmodel.VodViewModel

internal class SeriesEpisodeClickHandler(private val viewModel: VodViewModel, private val series: Map<String, Any?>, private val selectedEpisode: MutableState<Map<String, Any?>?>, private val selectedItem: MutableState<Map<String, Any?>?>, private val selectedIndex: MutableState<Int?>, private val showDialog: MutableState<Boolean>, private val mode: Int) : Function1<Map<String, Any?>, Unit> { override fun invoke(episode: Map<String, Any?>) { when (mode) {
    0-> {
        // The lock is checked on the series map, not the episode, so every episode of a locked
        // series opens the dialog.
        if (viewModel.authRepo.isItemLocked("series", series)) { selectedEpisode.value = episode; selectedItem.value = null; selectedIndex.value = 0; showDialog.value = true } else { viewModel.playSeriesEpisode(episode) }
    }
    else->{
        if (viewModel.authRepo.isItemLocked("series", series)) { selectedEpisode.value = episode; selectedItem.value = null; selectedIndex.value = 0; showDialog.value = true } else { viewModel.playSeriesEpisodeFromStart(episode) }
    }
} } }
