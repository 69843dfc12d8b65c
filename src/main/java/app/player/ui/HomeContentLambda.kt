/*
 * Composes the home area's content for one target of an animated content switch, either the
 * "search" route or a ContentMode value. Each target opens its own replaceable group, builds the
 * callbacks its screen needs, and stores each one in the composer's slot so it survives
 * recomposition, then calls the screen. Callbacks that capture a view model, uiState, onBack,
 * preferences or the account strings are rebuilt when those inputs change. The rest are built only
 * when their slot is empty. The mutable states come from the caller, so the screens and their
 * callbacks read and write state the caller also holds.
 */
package app.player.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import app.player.ui.HomeActionLambda
import app.model.SelectedContent
import app.prefs.AppPreferences
import com.rallarex.player.phone.viewmodel.HomeViewModel
import com.rallarex.player.phone.viewmodel.LiveTvViewModel
import com.rallarex.player.phone.viewmodel.VodViewModel

/**
 * This class carries every view model, state holder and plain value that any content screen or its
 * callbacks use. A single instance serves all targets, and each branch takes only its share.
 */
class HomeContentLambda(
    val liveTvViewModel: LiveTvViewModel,
    val uiState: MutableState<*>,
    val vodViewModel: VodViewModel,
    val homeViewModel: HomeViewModel,
    val onBack: () -> Unit,
    val preferences: AppPreferences,
    val serverUrl: String,
    val accountId: String,
    val searchState: MutableState<*>,
    val searchQuery: MutableState<String>,
    val selectedItem: MutableState<SelectedContent?>,
    val isLoading: MutableState<Boolean>,
    val currentPage: MutableState<*>,
    val channelA: MutableState<*>,
    val channelB: MutableState<*>,
    val layoutState: MutableState<*>,
    val moviesFilter: MutableState<*>,
    val moviesSort: MutableState<*>,
    val moviesState: MutableState<*>,
    val seriesFilter: MutableState<*>,
    val seriesSort: MutableState<*>,
    val archiveState: MutableState<*>,
    val brightness: MutableState<Int>,
    val selectedTabIndex: MutableIntState,
    val dialogState: MutableState<*>,
    val pendingAction: MutableState<*>,
    val lastSettingsState: MutableState<*>
) : Function4<AnimatedContentScope, Any, Composer, Int, Unit> {

    /**
     * changed is passed only to tracing and nothing here checks it for skipping, so each call
     * composes the branch for the given target.
     */
    override fun invoke(scope: AnimatedContentScope, target: Any, composer: Composer, changed: Int) {
        if (isTraceInProgress()) {
            traceEventStart(
                -1778513126, changed, -1,
                "com.rallarex.player.phone.ui.screen.HomeScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (HomeScreen.kt:287)"
            )
        }
        // The target is either the "search" route or one of the ContentMode screens
        if (target == "search") {
            // The "search" route is matched with ==, while ContentMode targets are matched with
            // ===, so those must be the very ContentMode instances. Each branch has its own group
            // key, so switching targets replaces the previous branch's slots instead of reusing
            // them for different content.
            composer.startReplaceGroup(1683629237)
            composer.startReplaceGroup(1683630139)
            // onContentClick is a ConnectJobLambda in mode 1. It is rebuilt when liveTvViewModel
            // is a different instance or uiState changed.
            val contentChanged = composer.changedInstance(liveTvViewModel) or composer.changed(uiState)
            var onContentClick = composer.rememberedValue()
            if (contentChanged || onContentClick === Composer.Empty) {
                onContentClick = ConnectJobLambda(liveTvViewModel, uiState, searchState, 1)
                composer.updateRememberedValue(onContentClick)
            }
            composer.endReplaceGroup()
            composer.startReplaceGroup(1683639390)
            // The movie and series clicks share MovieSelectionAction with modes 0 and 1. Each sits
            // in its own group, so each keeps its own slot and change check.
            val movieChanged = composer.changedInstance(vodViewModel) or composer.changed(uiState)
            var onMovieClick = composer.rememberedValue()
            if (movieChanged || onMovieClick === Composer.Empty) {
                onMovieClick = MovieSelectionAction(vodViewModel, uiState, searchState, 0)
                composer.updateRememberedValue(onMovieClick)
            }
            composer.endReplaceGroup()
            composer.startReplaceGroup(1683648769)
            val seriesChanged = composer.changedInstance(vodViewModel) or composer.changed(uiState)
            var onSeriesClick = composer.rememberedValue()
            if (seriesChanged || onSeriesClick === Composer.Empty) {
                onSeriesClick = MovieSelectionAction(vodViewModel, uiState, searchState, 1)
                composer.updateRememberedValue(onSeriesClick)
            }
            composer.endReplaceGroup()
            // query, focusedItem and isSearching are read from state here, so changes to
            // searchQuery, selectedItem or isLoading recompose this branch with the new values.
            val query = searchQuery.value
            composer.startReplaceGroup(1683659754)
            var onQueryChange = composer.rememberedValue()
            // The setters for query, focus, searching and navigation have no change check. Each is
            // created on the first pass through its group and reused afterwards.
            if (onQueryChange === Composer.Empty) {
                onQueryChange = StateSetter(searchQuery, 2)
                composer.updateRememberedValue(onQueryChange)
            }
            composer.endReplaceGroup()
            val focusedItem = selectedItem.value
            composer.startReplaceGroup(1683664268)
            var onFocusChange = composer.rememberedValue()
            if (onFocusChange === Composer.Empty) {
                onFocusChange = StateSetter(selectedItem, 3)
                composer.updateRememberedValue(onFocusChange)
            }
            composer.endReplaceGroup()
            val isSearching = isLoading.value
            composer.startReplaceGroup(1683669523)
            var onSearchingChange = composer.rememberedValue()
            if (onSearchingChange === Composer.Empty) {
                onSearchingChange = StateSetter(isLoading, 4)
                composer.updateRememberedValue(onSearchingChange)
            }
            composer.endReplaceGroup()
            composer.startReplaceGroup(1683672390)
            var onNavigate = composer.rememberedValue()
            if (onNavigate === Composer.Empty) {
                onNavigate = StateSetter(currentPage, 5)
                composer.updateRememberedValue(onNavigate)
            }
            composer.endReplaceGroup()
            // Arguments are positional, so the callback order must match searchScreen's
            // parameters. The casts only narrow the stored Any values back to function types.
            searchScreen(
                onContentClick as Function1<*, *>,
                onMovieClick as Function1<*, *>,
                onSeriesClick as Function1<*, *>,
                null,
                query,
                onQueryChange as Function1<*, *>,
                focusedItem,
                onFocusChange as Function1<*, *>,
                isSearching,
                onSearchingChange as Function1<*, *>,
                onNavigate as Function1<*, *>,
                composer,
                818085888,
                6
            )
            // This closes the search branch group opened at its start. Every branch opens and
            // closes exactly one outer group.
            composer.endReplaceGroup()
        } else if (target === ContentMode.DASHBOARD) {
            // Four dashboard callbacks are StateResetAction3 over uiState with different modes,
            // and each is rebuilt when uiState changes.
            composer.startReplaceGroup(1683676109)
            composer.startReplaceGroup(1683677904)
            val navigateChanged = composer.changed(uiState)
            var onNavigate = composer.rememberedValue()
            if (navigateChanged || onNavigate === Composer.Empty) {
                onNavigate = StateResetAction3(uiState, 15)
                composer.updateRememberedValue(onNavigate)
            }
            composer.endReplaceGroup()
            composer.startReplaceGroup(1683680688)
            val liveChanged = composer.changed(uiState)
            var onLiveClick = composer.rememberedValue()
            if (liveChanged || onLiveClick === Composer.Empty) {
                onLiveClick = StateResetAction3(uiState, 16)
                composer.updateRememberedValue(onLiveClick)
            }
            composer.endReplaceGroup()
            composer.startReplaceGroup(1683683406)
            val vodChanged = composer.changed(uiState)
            var onVodClick = composer.rememberedValue()
            if (vodChanged || onVodClick === Composer.Empty) {
                onVodClick = StateResetAction3(uiState, 17)
                composer.updateRememberedValue(onVodClick)
            }
            composer.endReplaceGroup()
            composer.startReplaceGroup(1683686123)
            var onPlayChannel = composer.rememberedValue()
            if (onPlayChannel === Composer.Empty) {
                // onPlayChannel resets searchState instead of uiState and has no change check, so
                // it is built once per group lifetime.
                onPlayChannel = StateResetAction3(searchState, 13)
                composer.updateRememberedValue(onPlayChannel)
            }
            composer.endReplaceGroup()
            composer.startReplaceGroup(1683688851)
            val playVodChanged = composer.changed(uiState)
            var onPlayVod = composer.rememberedValue()
            if (playVodChanged || onPlayVod === Composer.Empty) {
                onPlayVod = StateResetAction3(uiState, 18)
                composer.updateRememberedValue(onPlayVod)
            }
            composer.endReplaceGroup()
            // dashboardScreen receives five no-argument callbacks in the order navigate, live,
            // VOD, play channel, play VOD.
            dashboardScreen(
                onNavigate as Function0<*>,
                onLiveClick as Function0<*>,
                onVodClick as Function0<*>,
                onPlayChannel as Function0<*>,
                onPlayVod as Function0<*>,
                null,
                composer,
                3072
            )
            composer.endReplaceGroup()
        } else if (target === ContentMode.LIVE) {
            // The live, movies and series branches each pass only a navigation callback. Each is a
            // StateSetter over currentPage with its own mode, built once.
            composer.startReplaceGroup(1683692455)
            composer.startReplaceGroup(1683694502)
            var onNavigate = composer.rememberedValue()
            if (onNavigate === Composer.Empty) {
                onNavigate = StateSetter(currentPage, 6)
                composer.updateRememberedValue(onNavigate)
            }
            composer.endReplaceGroup()
            liveTvScreen(null, onNavigate as Function1<*, *>, composer, 48)
            composer.endReplaceGroup()
        } else if (target === ContentMode.MULTIVIEW) {
            // Both multiview callbacks are two-argument UnlockStateUpdater instances. Mode 1
            // covers channelA, channelB and layoutState, and mode 2 covers moviesFilter,
            // moviesSort and moviesState.
            composer.startReplaceGroup(1683698391)
            composer.startReplaceGroup(1683700204)
            var onPrimaryChange = composer.rememberedValue()
            if (onPrimaryChange === Composer.Empty) {
                // These capture only state holders and are built only when the slot is empty.
                onPrimaryChange = UnlockStateUpdater(channelA, channelB, layoutState, 1)
                composer.updateRememberedValue(onPrimaryChange)
            }
            composer.endReplaceGroup()
            composer.startReplaceGroup(1683709955)
            var onSecondaryChange = composer.rememberedValue()
            if (onSecondaryChange === Composer.Empty) {
                onSecondaryChange = UnlockStateUpdater(moviesFilter, moviesSort, moviesState, 2)
                composer.updateRememberedValue(onSecondaryChange)
            }
            composer.endReplaceGroup()
            multiViewScreen(
                null,
                null,
                onPrimaryChange as Function2<*, *, *>,
                onSecondaryChange as Function2<*, *, *>,
                composer,
                3456,
                3
            )
            composer.endReplaceGroup()
        } else if (target === ContentMode.MOVIES) {
            // The movies branch follows the same pattern as live, with a StateSetter over
            // currentPage in mode 7.
            composer.startReplaceGroup(1683720071)
            composer.startReplaceGroup(1683722118)
            var onNavigate = composer.rememberedValue()
            if (onNavigate === Composer.Empty) {
                onNavigate = StateSetter(currentPage, 7)
                composer.updateRememberedValue(onNavigate)
            }
            composer.endReplaceGroup()
            moviesScreen(null, onNavigate as Function1<*, *>, composer, 48)
            composer.endReplaceGroup()
        } else if (target === ContentMode.SERIES) {
            // The series branch follows the same pattern, with a StateSetter over currentPage in
            // mode 8.
            composer.startReplaceGroup(1683725383)
            composer.startReplaceGroup(1683727430)
            var onNavigate = composer.rememberedValue()
            if (onNavigate === Composer.Empty) {
                onNavigate = StateSetter(currentPage, 8)
                composer.updateRememberedValue(onNavigate)
            }
            composer.endReplaceGroup()
            seriesScreen(null, onNavigate as Function1<*, *>, composer, 48)
            composer.endReplaceGroup()
        } else if (target === ContentMode.EPG) {
            // onPlayChannel is a ChannelSelectHandler in mode 1; the favorites branch uses the
            // same class in mode 0. It is rebuilt when liveTvViewModel or uiState changes.
            composer.startReplaceGroup(1683730827)
            composer.startReplaceGroup(1683732456)
            val channelChanged = composer.changedInstance(liveTvViewModel) or composer.changed(uiState)
            var onPlayChannel = composer.rememberedValue()
            if (channelChanged || onPlayChannel === Composer.Empty) {
                onPlayChannel = ChannelSelectHandler(liveTvViewModel, uiState, 1)
                composer.updateRememberedValue(onPlayChannel)
            }
            composer.endReplaceGroup()
            composer.startReplaceGroup(1683739942)
            var onNavigate = composer.rememberedValue()
            if (onNavigate === Composer.Empty) {
                onNavigate = StateSetter(currentPage, 9)
                composer.updateRememberedValue(onNavigate)
            }
            composer.endReplaceGroup()
            // epgScreen takes the play and navigate callbacks after its leading null argument.
            epgScreen(null, onPlayChannel as Function1<*, *>, onNavigate as Function1<*, *>, composer, 384)
            composer.endReplaceGroup()
        } else if (target === ContentMode.ARCHIVE) {
            // The archive target needs no callbacks, so only its screen runs inside the group.
            composer.startReplaceGroup(1683743135)
            archiveScreen(null, composer, 0)
            composer.endReplaceGroup()
        } else if (target === ContentMode.FAVORITES) {
            // In favorites, the live and movie callbacks are SelectionCallback on vodViewModel in
            // modes 0 and 1, and the series callback is a ChannelSelectHandler on liveTvViewModel.
            // Each is rebuilt when its own view model or uiState changes.
            composer.startReplaceGroup(1683746884)
            composer.startReplaceGroup(1683747752)
            val liveChanged = composer.changedInstance(vodViewModel) or composer.changed(uiState)
            var onPlayLive = composer.rememberedValue()
            if (liveChanged || onPlayLive === Composer.Empty) {
                onPlayLive = SelectionCallback(vodViewModel, uiState, 0)
                composer.updateRememberedValue(onPlayLive)
            }
            composer.endReplaceGroup()
            composer.startReplaceGroup(1683765241)
            val movieChanged = composer.changedInstance(vodViewModel) or composer.changed(uiState)
            var onPlayMovie = composer.rememberedValue()
            if (movieChanged || onPlayMovie === Composer.Empty) {
                onPlayMovie = SelectionCallback(vodViewModel, uiState, 1)
                composer.updateRememberedValue(onPlayMovie)
            }
            composer.endReplaceGroup()
            composer.startReplaceGroup(1683775406)
            val seriesChanged = composer.changedInstance(liveTvViewModel) or composer.changed(uiState)
            var onPlaySeries = composer.rememberedValue()
            if (seriesChanged || onPlaySeries === Composer.Empty) {
                onPlaySeries = ChannelSelectHandler(liveTvViewModel, uiState, 0)
                composer.updateRememberedValue(onPlaySeries)
            }
            composer.endReplaceGroup()
            composer.startReplaceGroup(1683790223)
            var onRequestAddCategory = composer.rememberedValue()
            if (onRequestAddCategory === Composer.Empty) {
                // onRequestAddCategory is a two-argument UnlockStateUpdater in mode 0 over
                // seriesFilter, seriesSort and archiveState. It is built only when the slot is
                // empty.
                onRequestAddCategory = UnlockStateUpdater(seriesFilter, seriesSort, archiveState, 0)
                composer.updateRememberedValue(onRequestAddCategory)
            }
            composer.endReplaceGroup()
            // favoritesScreen takes three one-argument play callbacks, a null, then the
            // two-argument add-category callback.
            favoritesScreen(
                onPlayLive as Function1<*, *>,
                onPlayMovie as Function1<*, *>,
                onPlaySeries as Function1<*, *>,
                null,
                onRequestAddCategory as Function2<*, *, *>,
                composer,
                24576
            )
            composer.endReplaceGroup()
        } else if (target === ContentMode.SETTINGS) {
            composer.startReplaceGroup(658270880)
            // brightness and selectedTabIndex are read here, so changing either one recomposes the
            // settings screen with the new values.
            val brightnessValue = brightness.value
            val selectedTab = selectedTabIndex.intValue
            composer.startReplaceGroup(1683805030)
            // onNavigate is a HomeActionLambda in mode 3. Like both AccountAction callbacks below,
            // it is rebuilt when homeViewModel is a different instance or onBack changed.
            val navigateChanged = composer.changedInstance(homeViewModel) or composer.changed(onBack)
            var onNavigate = composer.rememberedValue()
            if (navigateChanged || onNavigate === Composer.Empty) {
                onNavigate = HomeActionLambda(homeViewModel, onBack, 3)
                composer.updateRememberedValue(onNavigate)
            }
            composer.endReplaceGroup()
            composer.startReplaceGroup(1683813547)
            var onNavigateBack = composer.rememberedValue()
            if (onNavigateBack === Composer.Empty) {
                // onNavigateBack is an IntStateResetAction over selectedTabIndex, built once.
                onNavigateBack = IntStateResetAction(selectedTabIndex, 0)
                composer.updateRememberedValue(onNavigateBack)
            }
            composer.endReplaceGroup()
            composer.startReplaceGroup(1683816293)
            // onConfigureParental is a LogoutAction holding seven values. It is rebuilt when
            // preferences, homeViewModel, serverUrl or accountId changes.
            val parentalChanged = composer.changedInstance(preferences) or composer.changed(serverUrl) or
                composer.changed(accountId) or composer.changedInstance(homeViewModel)
            var onConfigureParental = composer.rememberedValue()
            if (parentalChanged || onConfigureParental === Composer.Empty) {
                onConfigureParental = LogoutAction(
                    homeViewModel,
                    preferences,
                    selectedTabIndex,
                    dialogState,
                    serverUrl,
                    accountId,
                    pendingAction
                )
                composer.updateRememberedValue(onConfigureParental)
            }
            composer.endReplaceGroup()
            composer.startReplaceGroup(1683824895)
            val profilesChanged = composer.changedInstance(homeViewModel) or composer.changed(onBack)
            var onManageProfiles = composer.rememberedValue()
            if (profilesChanged || onManageProfiles === Composer.Empty) {
                // onManageProfiles and onManageSubscription are the same AccountAction with modes
                // 0 and 1. Both capture selectedTabIndex along with the view model and onBack.
                onManageProfiles = AccountAction(homeViewModel, onBack, selectedTabIndex, 0)
                composer.updateRememberedValue(onManageProfiles)
            }
            composer.endReplaceGroup()
            composer.startReplaceGroup(1683840266)
            val subscriptionChanged = composer.changedInstance(homeViewModel) or composer.changed(onBack)
            var onManageSubscription = composer.rememberedValue()
            if (subscriptionChanged || onManageSubscription === Composer.Empty) {
                onManageSubscription = AccountAction(homeViewModel, onBack, selectedTabIndex, 1)
                composer.updateRememberedValue(onManageSubscription)
            }
            composer.endReplaceGroup()
            composer.startReplaceGroup(1683855960)
            var onNavigateToMultiView = composer.rememberedValue()
            if (onNavigateToMultiView === Composer.Empty) {
                // onNavigateToMultiView is a StateResetAction3 over lastSettingsState in mode 14.
                // onLogout is a StateSetter over currentPage in mode 1. Both are built only when
                // their slot is empty.
                onNavigateToMultiView = StateResetAction3(lastSettingsState, 14)
                composer.updateRememberedValue(onNavigateToMultiView)
            }
            composer.endReplaceGroup()
            composer.startReplaceGroup(1683858982)
            var onLogout = composer.rememberedValue()
            if (onLogout === Composer.Empty) {
                onLogout = StateSetter(currentPage, 1)
                composer.updateRememberedValue(onLogout)
            }
            composer.endReplaceGroup()
            // settingsScreen takes selectedTab and brightnessValue as plain values alongside the
            // callbacks, so their positions must match its parameters.
            settingsScreen(
                null,
                onNavigate as Function0<*>,
                selectedTab,
                onNavigateBack as Function1<*, *>,
                onConfigureParental as Function0<*>,
                onManageProfiles as Function0<*>,
                onManageSubscription as Function0<*>,
                onNavigateToMultiView as Function0<*>,
                onLogout as Function1<*, *>,
                brightnessValue,
                composer,
                113249280
            )
            composer.endReplaceGroup()
        } else {
            // Any other target still opens and closes a group and draws nothing, so the slot
            // layout stays balanced.
            composer.startReplaceGroup(660097586)
            composer.endReplaceGroup()
        }
        // This trace end runs after whichever branch ran and pairs with the start at the top of
        // invoke.
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
