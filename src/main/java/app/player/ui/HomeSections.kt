/*
 * Maps the selected ContentMode to its screen, and builds the phone's live, movie and settings
 * sections. SectionScreen is a when over all nine modes. It passes on the view models and turns
 * cross-section actions into a live channel selection followed by onSelectMode(LIVE); these
 * include playing a favourite channel or the guide's current programme. Parental locks are handled
 * by giving the caller's PIN callbacks a key and a continuation, which unlocks or selects once the
 * PIN is accepted. SectionRow is the shared text row of the live lists and is tinted with the
 * palette accent when selected.
 */
package app.player.ui

// The phone home's section area: picks the screen for the selected ContentMode.

import androidx.compose.foundation.background
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.filled.Logout
import androidx.compose.material.icons.filled.Sync
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.R
import app.auth.SwitchLambda
import app.theme2.getPalette
import app.theme2.withTonalAlpha
import app.ui.actions.ViewActionCallback
import app.ui.screen.ArchiveScreen
import com.rallarex.player.phone.ui.screen.EpgScreen
import com.rallarex.player.phone.viewmodel.EpgViewModel
import com.rallarex.player.phone.viewmodel.HomeViewModel
import com.rallarex.player.phone.viewmodel.LiveTvViewModel
import com.rallarex.player.phone.viewmodel.VodViewModel

/**
 * The when has no else branch, so a new ContentMode entry will not compile until it is given a
 * screen here.
 */
@Composable
fun SectionScreen(
    mode: ContentMode,
    homeViewModel: HomeViewModel,
    liveTvViewModel: LiveTvViewModel,
    vodViewModel: VodViewModel,
    vodRevision: Int,
    onLogout: () -> Unit,
    onShowAccounts: () -> Unit,
    onShowOverlay: ((@Composable () -> Unit)?) -> Unit,
    onRequestPin: (String, () -> Unit) -> Unit,
    onRequestChannelPin: (String, () -> Unit) -> Unit,
    onRequestGroupPin: (String, () -> Unit) -> Unit,
    onStartSync: () -> Unit,
    onSelectMode: (ContentMode) -> Unit,
    onOpenSearch: () -> Unit,
) {
    when (mode) {
        // The dashboard's buttons only switch sections: play opens Movies, continue opens Series,
        // settings opens Settings, and search is handed to the caller.
        ContentMode.DASHBOARD -> DashboardScreen(
            onPlay = { onSelectMode(ContentMode.MOVIES) },
            onContinue = { onSelectMode(ContentMode.SERIES) },
            onLive = { onSelectMode(ContentMode.LIVE) },
            onSearch = onOpenSearch,
            onSettings = { onSelectMode(ContentMode.SETTINGS) },
            model = vodViewModel,
        )
        ContentMode.LIVE -> PhoneLiveSection(liveTvViewModel, onRequestPin, onRequestChannelPin)
        // vodRevision is passed only to the movie section, where a new value triggers a reload of
        // the grid.
        ContentMode.MOVIES -> PhoneMoviesSection(vodViewModel, vodRevision, onRequestGroupPin)
        ContentMode.SERIES -> seriesScreen(model = vodViewModel, onOverlayChange = onShowOverlay)
        // A favourite channel is selected before the mode switches to Live, so the live section
        // opens on it. Long presses do nothing here.
        ContentMode.FAVORITES -> FavoritesScreen(
            onMovieClick = { vodViewModel.selectMovie(it) },
            onSeriesClick = { vodViewModel.selectSeries(it) },
            onLiveClick = { liveTvViewModel.selectChannel(it); onSelectMode(ContentMode.LIVE) },
            model = homeViewModel,
            onItemLongClick = { _, _ -> },
        )
        ContentMode.EPG -> {
            // as on TV: the programme on now plays its channel, any other stays open in its details
            val epgViewModel: EpgViewModel = hiltViewModel()
            EpgScreen(
                model = epgViewModel,
                onPlay = { program ->
                    if (program["now_playing"]?.toString()?.toDoubleOrNull() == 1.0) epgViewModel.state.value.selectedChannel?.let {
                        // Reached only when now_playing parses to 1, so "1" and "1.0" both match,
                        // and a channel is selected. The programme sheet is closed first so it is
                        // not still open when the guide is shown again.
                        epgViewModel.dismissProgram()
                        liveTvViewModel.selectChannel(it)
                        onSelectMode(ContentMode.LIVE)
                    }
                },
                onOverlay = onShowOverlay,
            )
        }
        ContentMode.ARCHIVE -> ArchiveScreen(
            homeViewModel.authRepo,
            homeViewModel.xtreamRepo,
            homeViewModel.playerManager,
            onFullscreenChange = {},
        )
        // Playing from multiview selects the channel and turns on fullscreen without changing the
        // mode; the other callbacks do nothing.
        ContentMode.MULTIVIEW -> MultiViewScreen(
            viewModel = homeViewModel,
            onStateChange = {},
            onPickChannel = { _, _ -> },
            onPlay = { channel, _ -> liveTvViewModel.selectChannel(channel); liveTvViewModel.setFullscreen(true) },
        )
        ContentMode.SETTINGS -> PhoneSettingsSection(onShowAccounts, onStartSync, onLogout)
    }
}

/** Live channels by category (a locked one asks for the PIN); a tap plays the channel, a tap on the playing one goes fullscreen. */
@Composable
private fun PhoneLiveSection(
    liveTvViewModel: LiveTvViewModel,
    onRequestPin: (String, () -> Unit) -> Unit,
    onRequestChannelPin: (String, () -> Unit) -> Unit,
) {
    val state by liveTvViewModel.state.collectAsState()
    // A locked channel is parked in pinRequiredChannel; after the PIN its category is unlocked and
    // the channel selected again.
    LaunchedEffect(state.pinRequiredChannel) {
        // Clearing first makes the relaunched effect, now keyed on null, return at once. It also
        // lets a later lock of the same channel change the key again. A missing stream_id is
        // passed on as an empty key.
        val channel = state.pinRequiredChannel ?: return@LaunchedEffect
        liveTvViewModel.clearPinRequired()
        onRequestChannelPin(channel["stream_id"]?.toString() ?: "") {
            // The category is unlocked before the channel is selected again, so the new selection
            // finds it open. A channel without category_id is only selected again.
            channel["category_id"]?.toString()?.let { liveTvViewModel.authRepo.unlockCategory(it) }
            liveTvViewModel.selectChannel(channel)
        }
    }
    Row(modifier = Modifier.fillMaxSize().background(getPalette().background)) {
        LazyColumn(modifier = Modifier.width(150.dp).fillMaxHeight()) {
            items(state.categories) { category ->
                val id = category["category_id"]?.toString()
                SectionRow(
                    text = category["category_name"]?.toString() ?: "",
                    selected = id == state.selectedCategoryId,
                    onClick = {
                        // a locked category asks for the PIN (SwitchLambda kind 3 unlocks it), then opens
                        if (id != null && id in liveTvViewModel.authRepo.getLockedCategoryIds(arrayListOf(id))) {
                            // The lock test asks getLockedCategoryIds about this single id. In the
                            // PIN continuation, unlock runs before selectCategory(key), so the
                            // category is open when it loads.
                            SwitchLambda({ key: String, unlock: ViewActionCallback ->
                                onRequestPin(key) { unlock(); liveTvViewModel.selectCategory(key) }
                            }, liveTvViewModel.authRepo, 3)(id)
                        } else liveTvViewModel.selectCategory(id)
                    },
                )
            }
        }
        Box(modifier = Modifier.width(1.dp).fillMaxHeight().background(withTonalAlpha(0.06f)))
        // weight(1f) gives the channel list all the width left after the 150 dp category list and
        // the 1 dp divider.
        LazyColumn(modifier = Modifier.weight(1f).fillMaxHeight()) {
            items(state.filteredChannels) { channel ->
                val id = channel["stream_id"]?.toString()
                // Selection follows the playing stream, not the last tap. A tap on the playing
                // channel goes fullscreen; a channel without stream_id never matches and is
                // selected again instead.
                SectionRow(
                    text = channel["name"]?.toString() ?: "",
                    subtitle = state.channelProgramNames[id],
                    selected = id == state.playingStreamId,
                    onClick = {
                        if (id != null && id == state.playingStreamId) liveTvViewModel.setFullscreen(true)
                        else liveTvViewModel.selectChannel(channel)
                    },
                    // a long press adds the channel to the favourites or removes it
                    onLongClick = { liveTvViewModel.toggleFavorite(channel) },
                )
            }
        }
    }
}

/** Movies by category in a poster grid; a locked category asks for the PIN first. */
@Composable
private fun PhoneMoviesSection(
    vodViewModel: VodViewModel,
    vodRevision: Int,
    onRequestGroupPin: (String, () -> Unit) -> Unit,
) {
    val state by vodViewModel.state.collectAsState()
    // The value is read only to subscribe. A parental change recomposes this section, which calls
    // getUnlockedCategories() again below and so can refresh lockedIds.
    vodViewModel.authRepo.parentalRevisionState.collectAsState().value
    // Recomputed when the category list or the unlocked set changes; categories without
    // category_id are left out of the query.
    val lockedIds = remember(state.movieCategories, vodViewModel.authRepo.getUnlockedCategories()) {
        vodViewModel.authRepo.getLockedCategoryIds(
            ArrayList(state.movieCategories.mapNotNull { it["category_id"]?.toString() }))
    }
    // Runs on entry, on each new category list and on each vodRevision change. It selects the
    // current category again, or "__all" when none is chosen, so the grid reloads.
    LaunchedEffect(state.movieCategories, vodRevision) {
        vodViewModel.selectMovieCategory(state.selectedMovieCategoryId ?: "__all")
    }
    Row(modifier = Modifier.fillMaxSize().background(getPalette().background)) {
        // Locked categories go to onCategoryPinTarget, which asks the caller for the group PIN and
        // selects the category afterwards. onPinVerify selects only an id that is not in
        // lockedIds.
        CategorySidebar(
            categories = state.movieCategories,
            selectedCategoryId = state.selectedMovieCategoryId,
            onCategorySelect = vodViewModel::selectMovieCategory,
            allLabel = stringResource(R.string.genre_all),
            onPinVerify = { categoryId ->
                if (categoryId !in lockedIds) vodViewModel.selectMovieCategory(categoryId)
            },
            lockedCategoryIds = lockedIds,
            onCategoryPinTarget = { categoryId ->
                onRequestGroupPin(categoryId) { vodViewModel.selectMovieCategory(categoryId) }
            },
            modifier = Modifier.width(150.dp).fillMaxHeight(),
        )
        Column(modifier = Modifier.weight(1f).fillMaxHeight()) {
            SearchHeader(
                query = state.movieSearchQuery,
                onQueryChange = vodViewModel::setMovieSearchQuery,
                sortMode = state.movieSortMode,
                onSortClick = vodViewModel::cycleMovieSortMode,
                modifier = Modifier.fillMaxWidth(),
            )
            // The movie grid uses SeriesGrid; categorySearch hands it the selected category and
            // the query together as one pair.
            SeriesGrid(
                items = state.movies,
                onSeriesSelect = { vodViewModel.selectMovie(it) },
                categorySearch = state.selectedMovieCategoryId to state.movieSearchQuery,
                modifier = Modifier.fillMaxSize(),
            )
        }
    }
}

/** The phone settings section, with the account, sync and logout entries below the settings. */
@Composable
private fun PhoneSettingsSection(onShowAccounts: () -> Unit, onStartSync: () -> Unit, onLogout: () -> Unit) {
    // The three entries are passed as the trailing content of SettingsScreen, with onShowAccounts
    // also given to the screen itself; only logout is drawn as primary.
    SettingsScreen(hiltViewModel(), onShowAccounts) {
        ModalButton(stringResource(R.string.dash_account_menu), Icons.Filled.AccountCircle, primary = false, onClick = onShowAccounts)
        ModalButton(stringResource(R.string.sync_in_progress), Icons.Filled.Sync, primary = false, onClick = onStartSync)
        ModalButton(stringResource(R.string.logout_confirm_logout_btn), Icons.Filled.Logout, primary = true, onClick = onLogout)
    }
}

/**
 * A single-line row with an optional one-line subtitle, both cut off with an ellipsis. With
 * onLongClick null, combinedClickable handles taps only. A selected row gets accent text on a 15%
 * accent fill.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun SectionRow(text: String, selected: Boolean, onClick: () -> Unit, subtitle: String? = null, onLongClick: (() -> Unit)? = null) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(if (selected) getPalette().accent.copy(alpha = 0.15f) else getPalette().background)
            .combinedClickable(onLongClick = onLongClick, onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 10.dp),
    ) {
        Text(text, color = if (selected) getPalette().accent else getPalette().textPrimary, maxLines = 1, overflow = TextOverflow.Ellipsis)
        if (subtitle != null) Text(subtitle, color = withTonalAlpha(0.5f), fontSize = 12.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
    }
}
