/*
 * Chooses which home-screen section to draw from the target value and wires each section's
 * callbacks to state holders and view models passed in by the caller. Selecting something in
 * search, the guide or favourites first hands the item to the live or VOD view model and then
 * writes the matching ContentKind into selectedSection. Dialog and multiview callbacks fill their
 * item and slot holders and then raise a show flag. Private wrappers adapt the shared section
 * composables to the parameter names used here, and favoriteType sorts favourite maps for routing.
 */
package app.ui.screen

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.player.ui.MultiViewScreen
import app.player.ui.MultiViewState
import app.search.SearchFilters
import com.rallarex.player.ui.viewmodel.HomeViewModel
import com.rallarex.player.ui.viewmodel.LiveTvViewModel
import com.rallarex.player.ui.viewmodel.VodViewModel
import androidx.compose.ui.unit.Dp
import app.auth.AuthRepository
import app.auth.FavoritesRepository
import app.ui.screen.SearchComponents.SearchScreen

/**
 * As an extension on AnimatedContentScope, this can only be called from inside an AnimatedContent
 * content lambda. All state belongs to the caller: this function only reads values and writes
 * through the holders.
 */
@Composable
fun AnimatedContentScope.HomeScreenContent(
    target: Any,
    homeViewModel: HomeViewModel,
    liveTvViewModel: LiveTvViewModel,
    vodViewModel: VodViewModel,
    selectedSection: MutableState<Any>,
    searchFocused: MutableState<Boolean>,
    searchQuery: MutableState<String>,
    searchResults: MutableState<SearchFilters>,
    searchLoading: MutableState<Boolean>,
    sidebarFocusRequested: MutableState<Boolean>,
    playingContent: MutableState<Any?>,
    sidebarExpanded: MutableState<Boolean>,
    favoritesDialogItem: MutableState<Any?>,
    favoritesDialogType: MutableState<Any?>,
    showFavoritesDialog: MutableState<Boolean>,
    settingsTab: MutableState<Int>,
    settingsEnabled: State<Boolean>,
    multiviewState: MutableState<MultiViewState>,
    multiviewSlot: MutableState<Any?>,
    multiviewChannel: MutableState<Any?>,
    showMultiviewChannelPicker: MutableState<Boolean>,
    multiviewPlaybackItem: MutableState<Any?>,
    multiviewPlaybackSlot: MutableState<Any?>,
    showMultiviewPlayback: MutableState<Boolean>,
    onBack: () -> Unit,
) {
    // The dashboard gets no start padding here because it receives sidebarWidth itself as
    // startPadding. Every other section is inset by sidebarWidth.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(start = if (target == ContentKind.DASHBOARD) 0.dp else sidebarWidth),
        contentAlignment = Alignment.TopStart,
    ) {
        // target is Any, so branches match by equality and any value not listed draws an empty
        // Box. In the search branch, each pick clears searchFocused as well as selecting the item
        // and switching section.
        when (target) {
            ContentKind.DASHBOARD -> {
                // Each dashboard card only changes selectedSection, except search, which raises
                // searchFocused instead.
                val onOpenLive = { selectedSection.value = ContentKind.LIVE }
                val onOpenMovies = { selectedSection.value = ContentKind.MOVIES }
                val onOpenSeries = { selectedSection.value = ContentKind.SERIES }
                val onOpenSearch = { searchFocused.value = true }
                val onOpenMultiView = { selectedSection.value = ContentKind.MULTIVIEW }
                // dashboardScreen passes onOpenSearch into DashboardScreen's onSettingsClick slot,
                // so that card raises searchFocused.
                dashboardScreen(
                    onOpenLiveTv = onOpenLive,
                    onOpenMovies = onOpenMovies,
                    onOpenSeries = onOpenSeries,
                    onOpenSearch = onOpenSearch,
                    onOpenMultiView = onOpenMultiView,
                    sidebarWidth = sidebarWidth,
                )
            }

            // The search screen is routed by name rather than by a ContentKind entry.
            "search" -> SearchScreen(
                authRepo = homeViewModel.authRepo,
                query = searchQuery.value,
                onQueryChange = { searchQuery.value = it },
                filters = searchResults.value,
                onFiltersChange = { searchResults.value = it },
                isSearching = searchLoading.value,
                onSearchingChange = { searchLoading.value = it },
                onExitToSidebar = { sidebarFocusRequested.value = true },
                onLiveSelected = { channel ->
                    liveTvViewModel.selectChannel(channel)
                    searchFocused.value = false
                    selectedSection.value = ContentKind.LIVE
                },
                onMovieSelected = { item ->
                    vodViewModel.selectMovie(item)
                    searchFocused.value = false
                    selectedSection.value = ContentKind.MOVIES
                },
                onSeriesSelected = { item ->
                    vodViewModel.selectSeries(item)
                    searchFocused.value = false
                    selectedSection.value = ContentKind.SERIES
                },
            )

            // The shown switch value is read from settingsEnabled, while a toggle only saves
            // through the sound service. onDismiss does nothing here.
            ContentKind.SETTINGS -> SettingsScreen(
                authRepo = homeViewModel.authRepo,
                kiwoRepo = homeViewModel.kiwoRepo,
                prefs = homeViewModel.prefs,
                isSettingsEnabled = settingsEnabled.value,
                onSettingsEnabledChange = { value ->
                    homeViewModel.soundService.saveEnabled(value)
                },
                onBack = onBack,
                onDismiss = {},
                onSidebarExpandedChange = { sidebarExpanded.value = it },
                selectedTabIndex = settingsTab.value,
            )

            // Both values are forwarded unchanged: a favourites navigation result goes into
            // playingContent, and the locked-channel flag goes into sidebarExpanded.
            ContentKind.LIVE -> LiveTvScreen(
                onNavigateToFavorites = { playingContent.value = it },
                onChannelLockedClick = { sidebarExpanded.value = it },
            )

            // Through moviesScreen, the section's back handler (or null) is stored in
            // playingContent and its fullscreen flag in sidebarExpanded.
            ContentKind.MOVIES -> moviesScreen(
                onPlay = { playingContent.value = it },
                onSidebarExpandedChange = { sidebarExpanded.value = it },
            )

            // Same wiring as the movies branch, through seriesScreen.
            ContentKind.SERIES -> seriesScreen(
                onPlay = { playingContent.value = it },
                onSidebarExpandedChange = { sidebarExpanded.value = it },
            )

            // Choosing a channel in the guide selects it in the live view model before switching
            // to the LIVE section.
            ContentKind.EPG -> EpgPlaceholder(
                onSidebarExpandedChange = { sidebarExpanded.value = it },
                onChannelSelected = { channel ->
                    liveTvViewModel.selectChannel(channel)
                    selectedSection.value = ContentKind.LIVE
                },
            )

            // Archive playback also goes through playingContent.
            ContentKind.ARCHIVE -> ArchivePlaceholder(
                authRepo = homeViewModel.authRepo,
                xtreamRepo = homeViewModel.xtreamRepo,
                playerManager = homeViewModel.playerManager,
                onPlay = { playingContent.value = it },
            )

            // A plain pick is routed by favoriteType. Remove and toggle both open the options
            // dialog, filling the item and type holders before showFavoritesDialog is set last.
            ContentKind.FAVORITES -> favoritesScreen(
                favoritesRepo = homeViewModel.favoritesRepo,
                authRepo = homeViewModel.authRepo,
                onOpenMovie = { item ->
                    vodViewModel.selectFavoriteMovie(item)
                    selectedSection.value = ContentKind.MOVIES
                },
                onOpenSeries = { item ->
                    vodViewModel.selectFavoriteSeries(item)
                    selectedSection.value = ContentKind.SERIES
                },
                onOpenLive = { channel ->
                    liveTvViewModel.selectChannel(channel)
                    selectedSection.value = ContentKind.LIVE
                },
                onShowOptions = { item, type ->
                    favoritesDialogItem.value = item
                    favoritesDialogType.value = type
                    showFavoritesDialog.value = true
                },
            )

            // Channel picking and playback each fill a slot holder and a payload holder and then
            // raise their own show flag. onStateChange replaces the whole MultiViewState.
            ContentKind.MULTIVIEW -> MultiViewScreen(
                onStateChange = { multiviewState.value = it },
                onPickChannel = { slot, channel ->
                    multiviewSlot.value = slot
                    multiviewChannel.value = channel
                    showMultiviewChannelPicker.value = true
                },
                onPlay = { item, slot ->
                    multiviewPlaybackItem.value = item
                    multiviewPlaybackSlot.value = slot
                    showMultiviewPlayback.value = true
                },
            )

            else -> {}
        }
    }
}

/** The TV dashboard with the home screen's section callbacks; its last card opens search. */
@Composable
private fun dashboardScreen(
    onOpenLiveTv: () -> Unit,
    onOpenMovies: () -> Unit,
    onOpenSeries: () -> Unit,
    onOpenSearch: () -> Unit,
    onOpenMultiView: () -> Unit,
    sidebarWidth: Dp,
) = DashboardScreen(
    onSeriesClick = onOpenSeries,
    onMvClick = onOpenMultiView,
    onMoviesClick = onOpenMovies,
    onLiveClick = onOpenLiveTv,
    onSettingsClick = onOpenSearch,
    startPadding = sidebarWidth,
)

/** The TV movies section; it reports its back handler and its fullscreen flag. */
@Composable
private fun moviesScreen(
    onPlay: ((() -> Unit)?) -> Unit,
    onSidebarExpandedChange: (Boolean) -> Unit,
) = MoviesScreen(onFullscreenChange = onSidebarExpandedChange, onBackHandlerChange = onPlay)

/** The TV series section; it reports its back handler and its fullscreen flag. */
@Composable
private fun seriesScreen(
    onPlay: ((() -> Unit)?) -> Unit,
    onSidebarExpandedChange: (Boolean) -> Unit,
) = SeriesScreen(onFullscreenChange = onSidebarExpandedChange, onBackHandlerChange = onPlay)

/** The TV favourites grid; a chosen favourite opens in its section by its type. */
@Composable
private fun favoritesScreen(
    favoritesRepo: FavoritesRepository,
    authRepo: AuthRepository,
    onOpenMovie: (Map<String, Any?>) -> Unit,
    onOpenSeries: (Map<String, Any?>) -> Unit,
    onOpenLive: (Map<String, Any?>) -> Unit,
    onShowOptions: (Map<String, Any?>, String) -> Unit,
) = FavoritesScreen(
    favoritesRepo,
    authRepo,
    onPlay = onOpenLive,
    onSelect = { item ->
        when (favoriteType(item)) {
            "series" -> onOpenSeries(item)
            "live" -> onOpenLive(item)
            else -> onOpenMovie(item)
        }
    },
    onRemove = { item -> onShowOptions(item, favoriteType(item)) },
    onToggle = { item, _ -> onShowOptions(item, favoriteType(item)) },
)

/** A favourite's type: series carry a series_id, live channels the "live" stream type. */
private fun favoriteType(item: Map<String, Any?>): String = when {
    // series_id is checked first, so a map with both a series_id and stream_type "live" counts as
    // series. For example, {stream_type=live} gives "live", {series_id=7} gives "series", and an
    // empty map gives "movie".
    item["series_id"] != null -> "series"
    // toString lets a non-String stream_type still match. A null value falls through to "movie".
    item["stream_type"]?.toString() == "live" -> "live"
    else -> "movie"
}

/** Favourites open like any other pick in the movie and series sections. */
private fun VodViewModel.selectFavoriteMovie(item: Map<String, Any?>) = selectMovie(item)
private fun VodViewModel.selectFavoriteSeries(item: Map<String, Any?>) = selectSeries(item)
