/*
 * Applies a submitted set of search filters. Background jobs whose filter was just switched off
 * while they still run are flagged and cancelled. The filters are then handed on, saved only when
 * p2 is true, and the first-run flag is written. Finally onDismissed is called with true and the
 * loading state is cleared.
 */
package app.player.ui

import androidx.compose.runtime.MutableState
import app.auth.AuthRepository
import app.search.GlobalSearchState
import app.search.SearchFilterPrefs
import app.search.SearchFilters
import com.rallarex.player.phone.viewmodel.HomeViewModel

internal class FilterSubmitAction(
    private val currentFilters: GlobalSearchState,
    private val searchController: AuthRepository,
    private val onFiltersChanged: (SearchFilters) -> Unit,
    private val viewModel: HomeViewModel,
    private val onDismissed: (Boolean) -> Unit,
    private val loadingState: MutableState<Boolean>
) : Function2<SearchFilters, Boolean, kotlin.Unit> {
    override fun invoke(p1: SearchFilters, p2: Boolean) {
        // Each flag is set before its job is cancelled, so the flag is already true once
        // cancellation takes effect.
        if (!p1.showPrograms && currentFilters.isLoadingEpg) {
            searchController.preloadStopped = true
            searchController.castPrefetchJob?.cancel()
        }
        if (!p1.searchByActor && currentFilters.isPrefetchingCast) {
            searchController.disconnecting = true
            searchController.prefetchJob?.cancel()
        }
        onFiltersChanged(p1)
        if (p2) {
            SearchFilterPrefs.saveFilters(viewModel.prefs, p1)
        }
        // This is written on every submit, whether or not p2 caused the filters to be saved.
        viewModel.prefs.edit().putBoolean("search_filter_first_run_done", true).apply()
        onDismissed(true)
        loadingState.value = false
    }
}
