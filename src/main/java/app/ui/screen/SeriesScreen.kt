/*
 * Renders the series section: a category sidebar beside a poster grid, a detail sheet for the
 * chosen series, PIN dialogs for locked categories and locked series, and a fullscreen player for
 * the playing episode. Data flows one way: SeriesScreen collects the view model's state flow and
 * sends every action back through view model calls, while its own remembered flags only track open
 * dialogs, pending choices and focus requests. SeriesDetailSheet turns the series info map into
 * season headers and episode rows and reports clicks upward, where the PIN check happens before
 * playback starts. SeriesFullscreenPlayer polls the active controller, auto-hides its controls and
 * chains into the next episode near the end.
 */
package app.ui.screen

import app.auth.XtreamRepository
import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.EaseOut
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import androidx.hilt.navigation.compose.hiltViewModel as viewModel
import coil.compose.AsyncImage
import com.rallarex.player.R
import app.player.PlayerSurface as ExoPlayerView
import app.player.PlayerEngine
import app.player.PlayerErrorOverlay
import app.player.VlcSurface as VlcPlayerView
import app.ui2.CupertinoIcon as GlyphIcon
import app.ui2.PinDialog
import app.ui2.PlayerControlOverlay
import app.theme2.getPalette as appColors
import com.rallarex.player.ui.viewmodel.VodViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first

/**
 * Lays out the sidebar and grid, then emits the detail sheet, the player and the PIN dialogs after
 * them, each only while its condition holds. The innermost open layer is published to the host as
 * the back handler, and fullscreen mode is reported whenever an episode starts or stops.
 */
@Composable
fun SeriesScreen(
    vm: VodViewModel = viewModel(),
    onFullscreenChange: (Boolean) -> Unit,
    onBackHandlerChange: ((() -> Unit)?) -> Unit,
) {
    val state by vm.state.collectAsState()
    // Read so that a refresh in the repository recomposes the screen
    vm.authRepo.parentalRevisionState.collectAsState().value
    // Category PIN flow: the dialog is open while this flag is true, and the category waiting to
    // be unlocked is held in pendingCategoryId.
    var showCategoryPin by remember { mutableStateOf(false) }
    var pendingCategoryId by remember { mutableStateOf<String?>(null) }
    // The error text and attempt count are reset each time the dialog opens and are handed to
    // PinDialog unchanged.
    var categoryPinError by remember { mutableStateOf<String?>(null) }
    var categoryPinAttempts by remember { mutableStateOf(0) }
    // Set to true after a successful category unlock so focus can move into the grid; the grid
    // clears it again through its callback.
    var focusGridRequest by remember { mutableStateOf(false) }
    // Set to the pending category when the PIN dialog is cancelled, so the sidebar can put focus
    // back on it; the sidebar clears it through its callback.
    var focusCategoryId by remember { mutableStateOf<String?>(null) }

    // These four repository reads run on every recomposition and serve only as remember keys. The
    // locked set below is recomputed only when one of them, or the category list, compares unequal
    // to its previous value.
    val allRestrictedIds = vm.authRepo.getRestrictedCategories()
    val allUnlockedIds = vm.authRepo.getUnlockedCategories()
    val parentalOn = vm.authRepo.isParentalEnabled() // Part of the remember keys so the set is recomputed when parental settings change
    val parentalLockedFlag = vm.authRepo.isParentalLocked()
    val restrictedCats = remember(allRestrictedIds, allUnlockedIds, parentalOn, parentalLockedFlag, state.seriesCategories) {
        // Categories without a category_id are skipped by mapNotNull, so they can never appear in
        // the locked set.
        vm.authRepo.getLockedCategoryIds(ArrayList(state.seriesCategories.mapNotNull { it["category_id"]?.toString() }))
    }
    // Episode PIN flow: the episode waiting behind the PIN, plus whether it should start from the
    // beginning or resume.
    var showSeriesPin by remember { mutableStateOf(false) }
    var pendingEpisode by remember { mutableStateOf<Map<String, Any?>?>(null) }
    var pendingFromStart by remember { mutableStateOf(false) }
    var seriesPinError by remember { mutableStateOf<String?>(null) }
    var seriesPinAttempts by remember { mutableStateOf(0) }

    // The innermost open layer handles the back key
    DisposableEffect(state.selectedSeries, state.playingEpisode, showCategoryPin, showSeriesPin) {
        // The checks run in priority order and the first match wins: series PIN, category PIN,
        // playing episode, open series. For example, with the sheet open and the series PIN dialog
        // showing, back closes only the dialog and leaves the sheet in place. When the effect's
        // keys change, onDispose publishes null before the new handler is set, so the host always
        // holds the handler of the current layer.
        val handler: (() -> Unit)? = when {
            showSeriesPin -> {
                {
                    showSeriesPin = false
                    pendingEpisode = null
                }
            }
            // Mirrors the dialog's cancel action, so back and cancel both return focus to the
            // category that asked for the PIN.
            showCategoryPin -> {
                {
                    showCategoryPin = false
                    focusCategoryId = pendingCategoryId
                    pendingCategoryId = null
                }
            }
            state.playingEpisode != null -> {
                { vm.stopEpisode() }
            }
            state.selectedSeries != null -> {
                { vm.selectSeries(null) }
            }
            else -> null
        }
        onBackHandlerChange(handler)
        onDispose { onBackHandlerChange(null) }
    }

    // Auto-selects the first category only when none is selected yet. With an empty list,
    // firstOrNull yields null and nothing is selected.
    LaunchedEffect(state.seriesCategories) {
        if (state.selectedSeriesCategoryId == null) {
            state.seriesCategories.firstOrNull()?.get("category_id")?.toString()?.let { vm.selectSeriesCategory(it) }
        }
    }

    // Runs on first composition too, so the host is told false at start and refreshDashboard is
    // called once even if nothing has played yet.
    LaunchedEffect(state.playingEpisode) {
        onFullscreenChange(state.playingEpisode != null)
        if (state.playingEpisode == null) {
            vm.refreshDashboard()
        }
    }

    Row(Modifier.fillMaxSize().background(appColors().background)) {
        // The lock predicate reads isParentalLocked at call time, so a category counts as locked
        // only while it is in the restricted set and the parental lock is on. Asking for a locked
        // category clears the previous error and attempt count, then opens the PIN dialog.
        CategorySidebar(
            state.seriesCategories,
            state.selectedSeriesCategoryId,
            state.isSeriesSearching,
            state.seriesSearchQuery,
            vm::selectSeriesCategory,
            vm::toggleSeriesSearch,
            vm::setSeriesSearchQuery,
            stringResource(R.string.series_title),
            state.seriesSortMode,
            vm::cycleSeriesSortMode,
            vm::setSeriesSortMode,
            { categoryId: String -> categoryId in restrictedCats && vm.authRepo.isParentalLocked() },
            restrictedCats,
            { categoryId: String ->
                pendingCategoryId = categoryId
                categoryPinError = null
                categoryPinAttempts = 0
                showCategoryPin = true
            },
            focusCategoryId,
            { focusCategoryId = null },
            Modifier.width(180.dp).fillMaxHeight(),
        )
        Box(Modifier.width(1.dp).fillMaxHeight().background(appColors().divider))
        // Holds the id of the last series opened from the grid. It is passed to the grid only
        // while no series is selected; while the sheet is open, null is passed instead.
        var lastOpenedSeriesId by remember { mutableStateOf<String?>(null) }
        SeriesGrid(
            state.seriesList,
            { series: Map<String, Any?> ->
                lastOpenedSeriesId = series["series_id"]?.toString()
                vm.selectSeries(series)
            },
            Modifier.weight(1f).fillMaxHeight(),
            if (state.selectedSeries == null) lastOpenedSeriesId else null,
            focusGridRequest,
            { focusGridRequest = false },
        )
    }

    // The sheet is hidden while an episode plays, but selectedSeries stays set, so stopping
    // playback brings the same sheet back.
    if (state.playingEpisode == null) {
        val series = state.selectedSeries
        if (series != null) {
            // seriesInfoError is always passed as null here, so an empty season list falls back to
            // the sheet's no-episodes text.
            SeriesDetailSheet(
                series = series,
                seriesInfo = state.seriesInfo,
                isLoading = state.seriesInfoLoading,
                isFavorite = vm.isSeriesFavorite(series),
                seriesInfoError = null,
                episodeProgress = { episode -> vm.getEpisodePosition(episode)?.let { (it["pos"] ?: 0L) to (it["dur"] ?: 0L) } ?: (0L to 0L) },
                onPlayEpisode = { episode ->
                    if (vm.authRepo.isItemLocked("series", series)) {
                        // Locked series: the episode is parked and the dialog opened with a fresh
                        // error and attempt count; playback waits for a correct PIN.
                        pendingEpisode = episode
                        pendingFromStart = false
                        seriesPinError = null
                        seriesPinAttempts = 0
                        showSeriesPin = true
                    } else {
                        vm.playSeriesEpisode(episode)
                    }
                },
                onPlayFromStart = { episode ->
                    if (vm.authRepo.isItemLocked("series", series)) {
                        // Same as the resume path, except that pendingFromStart is true, so a
                        // correct PIN calls the from-start play method.
                        pendingEpisode = episode
                        pendingFromStart = true
                        seriesPinError = null
                        seriesPinAttempts = 0
                        showSeriesPin = true
                    } else {
                        vm.playSeriesEpisodeFromStart(episode)
                    }
                },
                onFavoriteToggle = { vm.toggleSeriesFavorite(series) },
                onDismiss = { vm.selectSeries(null) },
            )
        }
    }

    // A playing episode fills the section; the host hides its sidebar meanwhile (onFullscreenChange).
    if (state.playingEpisode != null) SeriesFullscreenPlayer(vm)

    // Resolved here in composable scope because the PIN submit lambdas are not composable and
    // cannot call stringResource.
    val wrongPinMessage = stringResource(R.string.pin_incorrect)
    if (showCategoryPin) {
        // A correct PIN captures the pending id before clearing it, unlocks the category, selects
        // it and asks the grid for focus. A wrong PIN keeps the dialog open, shows the message and
        // raises the attempt count.
        PinDialog(
            stringResource(R.string.pin_unlock_category),
            categoryPinError,
            categoryPinAttempts,
            { pin: String ->
                if (vm.authRepo.verifyPin(pin)) {
                    val categoryId = pendingCategoryId
                    showCategoryPin = false
                    pendingCategoryId = null
                    if (categoryId != null) {
                        vm.authRepo.unlockCategory(categoryId)
                        vm.selectSeriesCategory(categoryId)
                    }
                    focusGridRequest = true
                } else {
                    categoryPinError = wrongPinMessage
                    categoryPinAttempts++
                }
            },
            {
                showCategoryPin = false
                focusCategoryId = pendingCategoryId
                pendingCategoryId = null
            },
        )
    }
    // After a correct PIN, the selected series and the parked episode are read again, and playback
    // starts only if both are still present. pendingFromStart then picks between the resume and
    // from-start calls.
    if (showSeriesPin) {
        PinDialog(
            stringResource(R.string.pin_unlock_series),
            seriesPinError,
            seriesPinAttempts,
            { pin: String ->
                if (vm.authRepo.verifyPin(pin)) {
                    showSeriesPin = false
                    val series = state.selectedSeries
                    val episode = pendingEpisode
                    pendingEpisode = null
                    if (series != null && episode != null) {
                        if (pendingFromStart) vm.playSeriesEpisodeFromStart(episode) else vm.playSeriesEpisode(episode)
                    }
                } else {
                    seriesPinError = wrongPinMessage
                    seriesPinAttempts++
                }
            },
            {
                showSeriesPin = false
                pendingEpisode = null
            },
        )
    }
}

/**
 * Draws the active engine's surface under either the control overlay or the error overlay, with a
 * next-episode prompt at the bottom end. Position and duration are polled every 500 ms, controls
 * hide five seconds after the last interaction, and when the episode ends with auto-next enabled,
 * the next one plays.
 */
@Composable
fun SeriesFullscreenPlayer(vm: VodViewModel) {
    val state by vm.state.collectAsState()
    val engine by vm.activeEngine.collectAsState()
    val playerState by vm.activeController.state.collectAsState()
    val title = state.playingEpisodeName
    // Controls start visible. Every change to interactionTick restarts the hide timer, and root is
    // the focus target of the player box that receives key events.
    var showControls by remember { mutableStateOf(true) }
    var interactionTick by remember { mutableIntStateOf(0) }
    val root = remember { FocusRequester() }

    // Give focus back to the player surface once the controls are hidden
    LaunchedEffect(showControls) {
        if (!showControls && !playerState.hasError) {
            try {
                root.requestFocus()
            } catch (_: IllegalStateException) {
            }
        }
    }

    // Records that an error was seen, so that only a change from error back to no error shows the
    // controls and refocuses. A first composition without an error does nothing.
    var errorShown by remember { mutableStateOf(false) }
    LaunchedEffect(playerState.hasError) {
        if (playerState.hasError) {
            errorShown = true
            showControls = false
        } else if (errorShown) {
            errorShown = false
            showControls = true
            try {
                root.requestFocus()
            } catch (_: IllegalStateException) {
            }
        }
    }

    // Auto-hide the controls; every interaction restarts the timer
    LaunchedEffect(showControls, interactionTick) {
        if (showControls) {
            delay(5_000L)
            showControls = false
        }
    }

    var position by remember { mutableStateOf(0L) }
    var duration by remember { mutableStateOf(0L) }
    // The loop runs for as long as this composable is in composition and is cancelled together
    // with the effect when it leaves.
    LaunchedEffect(Unit) {
        while (true) {
            position = vm.activeController.getCurrentPosition()
            duration = vm.activeController.getDuration()
            delay(500L)
        }
    }

    val context = LocalContext.current
    // Read once per player composition, with true as the default, so changing the setting during
    // playback has no effect until the player is composed again.
    val autoNext = remember {
        context.getSharedPreferences("kiwo_prefs", Context.MODE_PRIVATE).getBoolean("setting_auto_next_episode", true)
    }
    val playingEpisode = state.playingEpisode
    val seriesInfo = state.seriesInfo
    // Recomputed when the playing episode or the series info changes, so a next episode can appear
    // once the info arrives.
    val nextEpisode = remember(playingEpisode, seriesInfo) {
        if (playingEpisode != null) vm.getNextEpisode() else null
    }
    // Keyed on the playing episode, so a cancel applies only to the current episode and is reset
    // when the next one starts.
    var autoNextCancelled by remember(playingEpisode) { mutableStateOf(false) }
    // An unknown duration gives Long.MAX_VALUE, which keeps the prompt hidden. For example,
    // duration 1_200_000 and position 1_192_500 give 7_500 ms left, so the prompt shows; position
    // equal to duration gives 0, so it hides.
    val remaining = if (duration > 0L) (duration - position).coerceAtLeast(0L) else Long.MAX_VALUE
    // The next-episode prompt shows during the last ten seconds
    val showNextPrompt = autoNext && playingEpisode != null && nextEpisode != null && !autoNextCancelled &&
        duration > 0L && remaining in 1L..10_000L

    // Suspends until the controller state reports the end of playback, then plays the next
    // episode. Cancelling changes a key, which restarts the effect; the early return then stops
    // the wait. nextEpisode is read when the effect starts, not tracked as a key.
    LaunchedEffect(playingEpisode?.get("id"), autoNextCancelled, autoNext) {
        if (playingEpisode == null || nextEpisode == null || !autoNext || autoNextCancelled) return@LaunchedEffect
        vm.activeController.state.first { it.isEnded }
        vm.playNextEpisode()
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black)
            .focusRequester(root)
            .onKeyEvent { event ->
                if (event.type != KeyEventType.KeyDown) return@onKeyEvent false
                when {
                    showNextPrompt && event.key == Key.Back -> {
                        autoNextCancelled = true
                        true
                    }
                    showNextPrompt && (event.key == Key.DirectionCenter || event.key == Key.Enter) -> {
                        vm.playNextEpisode()
                        true
                    }
                    playerState.hasError -> false
                    // Back is left out so that, with the controls hidden, it reaches the host's
                    // back handler, which stops the episode.
                    !showControls && event.key != Key.Back -> {
                        showControls = true
                        interactionTick++
                        true
                    }
                    else -> {
                        interactionTick++
                        false
                    }
                }
            }
            .focusable(),
    ) {
        // The surface is chosen by the engine flow, so switchEngine swaps the view on the next
        // recomposition.
        if (engine == PlayerEngine.VLC) {
            VlcPlayerView(vm.vlcController, Modifier.fillMaxSize())
        } else {
            ExoPlayerView(vm.playerManager, Modifier.fillMaxSize(), true)
        }

        // The error overlay replaces the controls completely, and its two actions retry or stop
        // playback.
        if (playerState.hasError) {
            PlayerErrorOverlay(
                playerState.errorMessage,
                { vm.retryPlayback() },
                { vm.stopEpisode() },
                fullscreen = true,
            )
        } else {
            // The online subtitle state is collected only while there is no error, because it is
            // used only by the control overlay.
            val subtitles = vm.onlineSubtitles.state.collectAsState().value
            // The seek buttons move back and forward by 10_000 ms. Seeking, play/pause and
            // visibility toggles all bump interactionTick so the controls stay up for another five
            // seconds.
            PlayerControlOverlay(
                title,
                vm.activeController,
                position,
                duration,
                playerState.isPlaying,
                {
                    vm.activeController.seekBy(-10_000L)
                    interactionTick++
                },
                {
                    vm.activeController.seekBy(10_000L)
                    interactionTick++
                },
                {
                    vm.activeController.togglePlayPause()
                    interactionTick++
                },
                { vm.stopEpisode() },
                showControls,
                {
                    showControls = !showControls
                    interactionTick++
                },
                Modifier,
                subtitles,
                { vm.switchEngine() },
                { subtitle -> vm.onlineSubtitles.loadSubtitle(subtitle) },
                { vm.onlineSubtitles.refreshLanguages() },
            )
        }

        // The prompt fades in over 220 ms and out over 180 ms, bottom-end aligned over the video.
        AnimatedVisibility(
            visible = showNextPrompt,
            modifier = Modifier.align(Alignment.BottomEnd),
            enter = fadeIn(tween(220)),
            exit = fadeOut(tween(180)),
        ) {
            Row(
                modifier = Modifier
                    .padding(32.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .background(Color.Black.copy(alpha = 0.8f))
                    .padding(horizontal = 16.dp, vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Rounds the remaining milliseconds up to whole seconds: 7_001 gives 8, 10_000
                // gives 10 and 1 gives 1, so the count never shows 0 while the prompt is visible.
                Text(
                    stringResource(R.string.next_episode_in, ((remaining + 999L) / 1000L).toInt()),
                    color = Color.White,
                    fontSize = 14.sp,
                )
                Spacer(Modifier.width(16.dp))
                Text(
                    stringResource(R.string.play),
                    modifier = Modifier.clickable { vm.playNextEpisode() },
                    color = appColors().accent,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                )
                Spacer(Modifier.width(12.dp))
                // Setting the cancel flag hides the prompt and also restarts the auto-next effect,
                // which then returns without waiting.
                Text(
                    stringResource(R.string.cancel),
                    modifier = Modifier.clickable { autoNextCancelled = true },
                    color = Color.White.copy(alpha = 0.7f),
                    fontSize = 14.sp,
                )
            }
        }
    }
}

/**
 * A clickable, focusable header row for one season, showing the season label and its episode
 * count. Background and border colours animate over 150 ms: the border uses the full accent at 2
 * dp when focused, a faint accent when expanded, and near-transparent white otherwise. A focus
 * requester is attached only when one is given.
 */
@Composable
fun SeasonHeader(
    season: String,
    episodeCount: Int,
    expanded: Boolean,
    onClick: () -> Unit,
    focusRequester: FocusRequester?,
) {
    var focused by remember { mutableStateOf(false) }
    val bgColor by animateColorAsState(
        targetValue = if (expanded) appColors().accent.copy(alpha = 0.08f) else Color.White.copy(alpha = 0.03f),
        animationSpec = tween(durationMillis = 150, easing = EaseOut),
        label = "shBg",
    )
    val borderColor by animateColorAsState(
        targetValue = if (focused) {
            appColors().accent
        } else if (expanded) {
            appColors().accent.copy(alpha = 0.2f)
        } else {
            Color.White.copy(alpha = 0.05f)
        },
        animationSpec = tween(durationMillis = 150, easing = EaseOut),
        label = "shBorder",
    )
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 4.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(bgColor)
            .border(if (focused) 2.dp else 1.dp, borderColor, RoundedCornerShape(12.dp))
            .then(if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier)
            .onFocusChanged { focused = it.isFocused }
            .focusable()
            .clickable { onClick() }
            .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            GlyphIcon("\uf818", size = 16.dp, tint = Color.Gray)
            Spacer(Modifier.width(10.dp))
            Text(
                stringResource(R.string.season_format, season),
                color = if (focused) appColors().textPrimary else Color.Gray,
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold,
            )
            Spacer(Modifier.width(10.dp))
            Text(
                pluralStringResource(R.plurals.episode_count, episodeCount, episodeCount),
                color = Color.White.copy(alpha = 0.2f),
                fontSize = 11.sp,
            )
        }
        // The trailing glyph switches between two icons depending on whether the season is
        // expanded.
        GlyphIcon(if (expanded) "\uf5e5" else "\uf5d5", size = 18.dp, tint = Color.Gray)
    }
}

/**
 * One clickable episode row with a play badge, "number. title", an optional duration, and a thin
 * progress bar when saved progress exists. It only reports clicks; deciding what to play is left
 * to the caller.
 */
@Composable
fun EpisodeItem(
    episode: Map<String, Any?>,
    positionMs: Long,
    durationMs: Long,
    onClick: () -> Unit,
) {
    var hasFocus by remember { mutableStateOf(false) }
    // A missing episode_num gives an empty string, so the label starts with ". ".
    val num = episode["episode_num"]?.let { XtreamRepository.normalizeNumericString(it) }.orEmpty()
    // Without a title, the localized episode-number format is filled with num.
    val title = episode["title"]?.toString() ?: stringResource(R.string.episode_number_format, num)
    val info = episode["info"] as? Map<*, *>
    val duration = info?.get("duration")?.toString().orEmpty()

    // Progress needs both values above zero. For example, position 600_000 and duration 2_400_000
    // give 0.25, so the bar fills a quarter of the row; coerceIn caps positions past the end at 1.
    val hasProgress = positionMs > 0L && durationMs > 0L
    val progress = if (hasProgress) {
        (positionMs.toFloat() / durationMs).coerceIn(0f, 1f)
    } else 0f

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 8.dp, bottom = 3.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(Color(0xFF000000).copy(alpha = 0.3f))
            .border(
                if (hasFocus) 2.dp else 1.dp,
                if (hasFocus) appColors().accent else Color.White.copy(alpha = 0.03f),
                RoundedCornerShape(10.dp),
            )
            .onFocusChanged { hasFocus = it.isFocused }
            .focusable()
            .clickable { onClick() },
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 14.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box(
                modifier = Modifier
                    .size(26.dp)
                    .clip(CircleShape)
                    .background(if (hasFocus) appColors().accent else appColors().accent.copy(alpha = 0.1f)),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    Icons.Filled.PlayArrow,
                    contentDescription = if (hasProgress) stringResource(R.string.resume) else stringResource(R.string.play),
                    modifier = Modifier.size(14.dp),
                    tint = if (hasFocus) appColors().onAccent else appColors().accent,
                )
            }
            Spacer(Modifier.width(12.dp))
            Text(
                text = "$num. $title",
                color = if (hasFocus) appColors().textPrimary else Color.White.copy(alpha = 0.7f),
                fontWeight = if (hasFocus) FontWeight.Bold else FontWeight.Medium,
                fontSize = 12.sp,
                modifier = Modifier.weight(1f),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            if (duration.isNotEmpty()) {
                Spacer(Modifier.width(8.dp))
                Text(duration, color = Color.White.copy(alpha = 0.2f), fontSize = 10.sp)
            }
        }
        if (hasProgress) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(2.dp)
                    .background(Color.White.copy(alpha = 0.06f)),
            ) {
                Box(
                    Modifier
                        .fillMaxWidth(progress)
                        .fillMaxHeight()
                        .background(appColors().accent),
                )
            }
        }
    }
}

/**
 * A full-screen, focusable popup showing the cover, metadata, play and favourite buttons, and a
 * list of seasons in which only one season is expanded at a time. Back and Escape on key-up call
 * onDismiss because the popup's own back dismissal is turned off. Repeated clicks on the same
 * episode within one second are dropped before onPlayEpisode is called.
 */
@Composable
fun SeriesDetailSheet(
    series: Map<String, Any?>,
    seriesInfo: Map<String, Any?>?,
    isLoading: Boolean,
    isFavorite: Boolean,
    seriesInfoError: String?,
    episodeProgress: ((Map<String, Any?>) -> Pair<Long, Long>)?,
    onPlayEpisode: (Map<String, Any?>) -> Unit,
    onPlayFromStart: ((Map<String, Any?>) -> Unit)?,
    onFavoriteToggle: () -> Unit,
    onDismiss: () -> Unit,
) {
    val context = LocalContext.current
    // State for the double-click guard: the last clicked episode id and when that click happened.
    var lastClickedEpisodeId by remember { mutableStateOf<String?>(null) }
    var lastClickTime by remember { mutableStateOf(0L) }
    val info = seriesInfo?.get("info") as? Map<*, *>
    val name = series["name"]?.toString().orEmpty()
    val plot = info?.get("plot")?.toString().orEmpty()
    val director = info?.get("director")?.toString().orEmpty()
    val cast = info?.get("cast")?.toString().orEmpty()
    val genre = info?.get("genre")?.toString().orEmpty()
    // Rating and cover fall back from the info map to the series map and finally to an empty
    // string.
    val rating = info?.get("rating")?.toString() ?: series["rating"]?.toString() ?: ""
    val cover = series["cover"]?.toString() ?: series["stream_icon"]?.toString() ?: ""
    // Maps season keys to lists of episode maps; anything else counts as no episodes.
    val episodes = (seriesInfo?.get("episodes") as? Map<*, *>) ?: emptyMap<Any?, Any?>()
    // Season keys sorted numerically
    val seasons = episodes.keys.sortedWith { a, b ->
        (a.toString().toIntOrNull() ?: 0).compareTo(b.toString().toIntOrNull() ?: 0)
    }
    // Takes the first season only at first composition and is never reset when the season list
    // changes. A null value means every season is collapsed.
    var selectedSeason by remember { mutableStateOf(seasons.firstOrNull()) }
    val firstSeasonFocus = remember { FocusRequester() }
    val sheetFocus = remember { FocusRequester() }
    var initialFocusDone by remember { mutableStateOf(false) }

    // Focus the first season once loading has finished, otherwise the sheet itself
    LaunchedEffect(seasons, isLoading) {
        if (!isLoading && !initialFocusDone) {
            delay(150L)
            try {
                if (seasons.isNotEmpty()) firstSeasonFocus.requestFocus() else sheetFocus.requestFocus()
                initialFocusDone = true
            } catch (_: IllegalStateException) {
            }
        }
    }

    // Back is handled here so the sheet can close itself
    Popup(
        properties = PopupProperties(focusable = true, dismissOnBackPress = false),
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.92f))
                .focusRequester(sheetFocus)
                .onKeyEvent { event ->
                    if (event.type == KeyEventType.KeyUp && (event.key == Key.Back || event.key == Key.Escape)) {
                        onDismiss()
                        true
                    } else {
                        false
                    }
                }
                .focusable(),
        ) {
            Row(Modifier.fillMaxSize().padding(32.dp)) {
                AsyncImage(
                    model = cover,
                    contentDescription = name,
                    contentScale = ContentScale.Crop,
                    modifier = Modifier
                        .width(240.dp)
                        .height(340.dp)
                        .clip(RoundedCornerShape(12.dp)),
                )
                Spacer(Modifier.width(24.dp))
                Column(Modifier.weight(1f).fillMaxHeight()) {
                    Text(
                        name,
                        color = appColors().textPrimary,
                        fontSize = 22.sp,
                        fontWeight = FontWeight.Bold,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis,
                    )
                    // Empty parts are dropped before joining. For example, rating "7.5" with an
                    // empty genre gives just "7.5" with no bullet.
                    val meta = listOf(rating, genre).filter { it.isNotEmpty() }.joinToString("  \u2022  ")
                    if (meta.isNotEmpty()) {
                        Text(meta, color = Color.White.copy(alpha = 0.6f), fontSize = 12.sp)
                    }
                    if (director.isNotEmpty()) {
                        Text(director, color = Color.White.copy(alpha = 0.6f), fontSize = 12.sp, maxLines = 1)
                    }
                    if (cast.isNotEmpty()) {
                        Text(
                            cast,
                            color = Color.White.copy(alpha = 0.5f),
                            fontSize = 12.sp,
                            maxLines = 2,
                            overflow = TextOverflow.Ellipsis,
                        )
                    }
                    if (plot.isNotEmpty()) {
                        Spacer(Modifier.height(8.dp))
                        Text(
                            plot,
                            color = Color.White.copy(alpha = 0.7f),
                            fontSize = 13.sp,
                            maxLines = 4,
                            overflow = TextOverflow.Ellipsis,
                        )
                    }
                    Spacer(Modifier.height(12.dp))
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // The play button uses the first entry of the first sorted season and
                        // appears only when that entry is a map and onPlayFromStart is given.
                        // SeriesScreen routes this call through its PIN check.
                        val firstEpisode = seasons.firstOrNull()
                            ?.let { (episodes[it] as? List<*>)?.firstOrNull() as? Map<*, *> }
                        if (firstEpisode != null && onPlayFromStart != null) {
                            Box(
                                modifier = Modifier
                                    .clip(RoundedCornerShape(10.dp))
                                    .background(appColors().accent)
                                    .clickable {
                                        @Suppress("UNCHECKED_CAST")
                                        onPlayFromStart(firstEpisode as Map<String, Any?>)
                                    }
                                    .padding(horizontal = 14.dp, vertical = 8.dp),
                            ) {
                                Icon(
                                    Icons.Filled.PlayArrow,
                                    contentDescription = stringResource(R.string.play),
                                    modifier = Modifier.size(16.dp),
                                    tint = appColors().onAccent,
                                )
                            }
                            Spacer(Modifier.width(10.dp))
                        }
                        Box(
                            modifier = Modifier
                                .clip(RoundedCornerShape(10.dp))
                                .background(Color.White.copy(alpha = 0.06f))
                                .clickable { onFavoriteToggle() }
                                .padding(horizontal = 14.dp, vertical = 8.dp),
                        ) {
                            Icon(
                                if (isFavorite) Icons.Filled.Favorite else Icons.Filled.FavoriteBorder,
                                contentDescription = stringResource(R.string.series_detail_favorite),
                                modifier = Modifier.size(16.dp),
                                tint = appColors().accent,
                            )
                        }
                    }
                    Spacer(Modifier.height(12.dp))
                    // The spinner shows only while loading with no info yet; during a reload that
                    // already has info, the old seasons stay on screen.
                    when {
                        isLoading && seriesInfo == null -> CircularProgressIndicator(color = appColors().accent)
                        seasons.isEmpty() -> Text(
                            seriesInfoError ?: context.getString(R.string.no_episodes),
                            color = Color.White.copy(alpha = 0.5f),
                            fontSize = 13.sp,
                        )
                        else -> LazyColumn(modifier = Modifier.fillMaxWidth().weight(1f)) {
                            // Each season adds a header item keyed "season_<key>", followed by
                            // episode rows only for the expanded season. Clicking the expanded
                            // header collapses it, and clicking another header switches the
                            // expansion to that season.
                            seasons.forEachIndexed { index, season ->
                                val seasonEpisodes = (episodes[season] as? List<*>).orEmpty()
                                    .mapNotNull {
                                        @Suppress("UNCHECKED_CAST")
                                        (it as? Map<String, Any?>)
                                    }
                                val expanded = selectedSeason == season
                                item(key = "season_$season") {
                                    SeasonHeader(
                                        season.toString(),
                                        seasonEpisodes.size,
                                        expanded,
                                        { selectedSeason = if (expanded) null else season },
                                        if (index == 0) firstSeasonFocus else null,
                                    )
                                }
                                if (expanded) {
                                    items(seasonEpisodes.size) { i ->
                                        val episode = seasonEpisodes[i]
                                        // The progress callback is called for each visible episode
                                        // on every composition of its row.
                                        val progress = episodeProgress?.invoke(episode)
                                        EpisodeItem(episode, progress?.first ?: 0L, progress?.second ?: 0L) {
                                            // A click is ignored when it has the same id as the
                                            // previous click and comes less than 1_000 ms later.
                                            // For example, clicks at 0 and 600 ms play once, while
                                            // a third at 1_700 ms plays again. Two episodes
                                            // without an id both yield null and count as the same
                                            // episode.
                                            val episodeId = episode["id"]?.toString()
                                            val now = System.currentTimeMillis()
                                            // Ignore a repeated click on the same episode within a second
                                            if (episodeId == lastClickedEpisodeId && now - lastClickTime < 1_000L) {
                                                return@EpisodeItem
                                            }
                                            lastClickedEpisodeId = episodeId
                                            lastClickTime = now
                                            onPlayEpisode(episode)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
