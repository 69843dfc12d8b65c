/*
 * Applies a new set of search filters. It cancels the prefetch jobs tied to filters that were
 * switched off, stores the filters in state, and saves them to prefs only when they came from the
 * sheet. It then marks a search as pending and clears searching.
 */
package app.ui.screen

import androidx.compose.runtime.MutableState
import com.rallarex.player.ui.viewmodel.HomeViewModel
import app.search.SearchFilters
import app.search.SearchFilterPrefs as SearchFilters2

internal class SearchFiltersChangeHandler(val viewModel: HomeViewModel, val filtersState: MutableState<SearchFilters>, val searchPending: MutableState<Boolean>, val searching: MutableState<Boolean>) : (SearchFilters, Boolean) -> Unit {
    override fun invoke(newFilters: SearchFilters, fromSheet: Boolean) {
        // Stop background prefetching for filters that were switched off
        if (!newFilters.showPrograms) { viewModel.authRepo.preloadStopped = true; viewModel.authRepo.castPrefetchJob?.cancel() }
        if (!newFilters.searchByActor) { viewModel.authRepo.disconnecting = true; viewModel.authRepo.prefetchJob?.cancel() }
        filtersState.value = newFilters
        if (fromSheet) SearchFilters2.saveFilters(viewModel.prefs, newFilters)
        // The first-run flag is written on every change, whatever its source.
        viewModel.prefs.edit().putBoolean("search_filter_first_run_done", true).apply()
        searchPending.value = true
        searching.value = false
    }
}
