/*
 * Builds the TV movies section in Compose: the shared sheet buttons, info tags, a resume prompt, a
 * poster grid, a fullscreen player, and the MoviesScreen that ties them to VodViewModel.
 * MoviesScreen collects the view model's state flow and sends each part to its consumer:
 * categories to CategorySidebar, movies to VodGrid, the selected movie to the detail sheet and the
 * playing movie to VodFullscreenPlayer. Screen-local state lives in remembered variables, such as
 * open PIN dialogs, pending choices and focus targets. The back key goes to whichever open layer a
 * DisposableEffect finds first. Focus passes between sidebar, grid and sheet through
 * FocusRequesters, and through ids that each consumer clears once used.
 */
package app.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Replay
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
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
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme2.getPalette
import app.image.NetworkImage
import app.player.PlayerEngine
import app.player.PlayerErrorOverlay
import app.player.PlayerSurface
import app.player.VlcSurface
import app.theme2.withTonalAlpha
import app.ui2.PlayerControlOverlay
import com.rallarex.player.R
import com.rallarex.player.ui.viewmodel.VodViewModel
import kotlinx.coroutines.delay
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel as viewModel
import app.ui2.PinDialog

// Buttons, tags and the resume prompt of the TV movie detail sheet.

/** Button of the detail sheets and prompts; a primary or active one is filled with the accent. */
@Composable
fun modalButton(
    text: String,
    icon: ImageVector,
    isPrimary: Boolean,
    active: Boolean = false,
    onClick: () -> Unit,
    focusRequester: FocusRequester? = null,
) {
    // Set through onFocusChanged, so the background, border and content colours invert while the
    // D-pad rests on the button.
    var focused by remember { mutableStateOf(false) }
    val palette = getPalette()
    // Primary and active share the accent fill, and focus overrides both: a focused primary button
    // turns textPrimary with black content.
    val filled = isPrimary || active
    // The optional requester is added through then(...), so callers without one keep an unchanged
    // chain. It sits before clickable, which adds the focusable node it targets.
    Row(
        Modifier
            .clip(RoundedCornerShape(10.dp))
            .background(if (focused) palette.textPrimary else if (filled) palette.accent else withTonalAlpha(0.08f))
            .border(1.dp, if (focused) palette.textPrimary else withTonalAlpha(0.12f), RoundedCornerShape(10.dp))
            .then(if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier)
            .onFocusChanged { focused = it.isFocused }
            .clickable { onClick() }
            .padding(horizontal = 18.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The content colour follows the same priority as the background: black on the focused
        // light fill, onAccent on the accent fill, otherwise textPrimary.
        val content = if (focused) Color.Black else if (filled) palette.onAccent else palette.textPrimary
        Icon(icon, contentDescription = null, tint = content, modifier = Modifier.size(18.dp))
        Spacer(Modifier.width(8.dp))
        Text(text, color = content, fontSize = 13.sp, fontWeight = FontWeight.Bold, maxLines = 1)
    }
}

/** Main play button: the accent fill grows with the watched fraction (0..1). */
@Composable
fun modalButtonWithProgress(
    text: String,
    icon: ImageVector,
    fill: Float,
    onClick: () -> Unit,
    focusRequester: FocusRequester? = null,
) {
    // Unlike modalButton, this button has no filled state. The accent appears only as the border
    // and as the progress bar behind the label.
    var focused by remember { mutableStateOf(false) }
    val palette = getPalette()
    Box(
        Modifier
            .clip(RoundedCornerShape(10.dp))
            .background(if (focused) palette.textPrimary else withTonalAlpha(0.08f))
            .border(1.dp, if (focused) palette.textPrimary else palette.accent, RoundedCornerShape(10.dp))
            .then(if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier)
            .onFocusChanged { focused = it.isFocused }
            .clickable { onClick() },
    ) {
        // A fill of 0 skips the bar entirely. Any positive value is coerced to 0..1, so 0.25
        // covers the left quarter of the button and 1.7 covers all of it.
        if (fill > 0f) {
            // matchParentSize sizes the bar to the Row below without taking part in the Box's
            // measurement, so the bar never widens the button.
            Box(Modifier.matchParentSize()) {
                // The bar drops to 0.35 alpha when focused, so it still shows over the textPrimary
                // background.
                Box(Modifier.fillMaxHeight().fillMaxWidth(fill.coerceIn(0f, 1f)).background(palette.accent.copy(alpha = if (focused) 0.35f else 0.5f)))
            }
        }
        Row(Modifier.padding(horizontal = 18.dp, vertical = 10.dp), verticalAlignment = Alignment.CenterVertically) {
            val content = if (focused) Color.Black else palette.textPrimary
            Icon(icon, contentDescription = null, tint = content, modifier = Modifier.size(18.dp))
            Spacer(Modifier.width(8.dp))
            Text(text, color = content, fontSize = 13.sp, fontWeight = FontWeight.Bold, maxLines = 1)
        }
    }
}

/** Round close button in a sheet's corner. */
@Composable
fun modalCloseButton(onClose: () -> Unit) {
    // This button takes no requester parameter, so it is reached only through ordinary D-pad focus
    // search.
    var focused by remember { mutableStateOf(false) }
    Box(
        Modifier
            .size(36.dp)
            .clip(CircleShape)
            .background(if (focused) getPalette().textPrimary else withTonalAlpha(0.1f))
            .onFocusChanged { focused = it.isFocused }
            .clickable { onClose() },
        contentAlignment = Alignment.Center,
    ) {
        // Unlike the sheet buttons, the icon carries a content description, because the button has
        // no visible label.
        Icon(Icons.Filled.Close, contentDescription = stringResource(R.string.close), tint = if (focused) Color.Black else getPalette().textPrimary, modifier = Modifier.size(18.dp))
    }
}

/** Small info tag (rating, year, duration…) with an optional leading icon. */
@Composable
@JvmName("infoTag")
fun TagLet(text: String, color: Color, icon: ImageVector? = null) {
    // Neither focusable nor clickable: the tag is a static label.
    Row(
        Modifier
            .clip(RoundedCornerShape(6.dp))
            .background(withTonalAlpha(0.06f))
            .padding(horizontal = 8.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (icon != null) {
            Icon(icon, contentDescription = null, tint = color, modifier = Modifier.size(12.dp))
            Spacer(Modifier.width(4.dp))
        }
        Text(text, color = color, fontSize = 11.sp)
    }
}

/** Asks whether a movie resumes at positionMs or starts over. */
@Composable
fun ResumeDialog(positionMs: Long, onResume: () -> Unit, onRestart: () -> Unit, onDismiss: () -> Unit) {
    // Resume is the default action. Focus moves to it once, when the dialog first enters
    // composition.
    val resumeFocus = remember { FocusRequester() }
    // runCatching absorbs the exception requestFocus throws if the requester is not yet attached
    // to a node.
    LaunchedEffect(Unit) { runCatching { resumeFocus.requestFocus() } }
    // The scrim covers the whole screen in 60 % black and treats a click on it as dismissal.
    Box(
        Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.6f)).clickable { onDismiss() },
        contentAlignment = Alignment.Center,
    ) {
        // focusGroup groups the two buttons as one unit for D-pad focus search.
        Column(
            Modifier
                .fillMaxWidth(0.4f)
                .clip(RoundedCornerShape(16.dp))
                .background(Color(0xFF141414))
                .border(1.dp, withTonalAlpha(0.08f), RoundedCornerShape(16.dp))
                .focusGroup()
                .padding(28.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(stringResource(R.string.resume_dialog_title), color = getPalette().textPrimary, fontSize = 18.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(8.dp))
            // formatDuration turns positionMs into text, which fills the message string's
            // placeholder.
            Text(stringResource(R.string.resume_dialog_message, formatDuration(positionMs)), color = withTonalAlpha(0.5f), fontSize = 12.sp)
            Spacer(Modifier.height(20.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                modalButton(stringResource(R.string.resume), Icons.Filled.PlayArrow, true, onClick = onResume, focusRequester = resumeFocus)
                modalButton(stringResource(R.string.modal_replay), Icons.Filled.Replay, false, onClick = onRestart)
            }
        }
    }
}

/**
 * Poster card of the VOD grid: the movie's stream_icon (or a series' cover) above its name. The
 * requester, when given, lets the grid move focus to this card.
 */
@Composable
fun VodGridCard(item: Map<String, Any?>, onClick: () -> Unit, focusRequester: FocusRequester?) {
    var focused by remember { mutableStateOf(false) }
    // A missing name becomes empty text rather than the text "null".
    val name = item["name"]?.toString() ?: ""
    // ifEmpty turns an empty value into null, so an empty stream_icon still falls through to
    // cover. With neither present, NetworkImage receives null.
    val poster = item["stream_icon"]?.toString()?.ifEmpty { null } ?: item["cover"]?.toString()?.ifEmpty { null }
    Column(
        Modifier
            .clip(RoundedCornerShape(10.dp))
            .border(2.dp, if (focused) getPalette().accent else Color.Transparent, RoundedCornerShape(10.dp))
            .then(if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier)
            .onFocusChanged { focused = it.isFocused }
            .clickable { onClick() },
    ) {
        // The fixed 2:3 box gives every card in a row the same height, whatever the image size.
        // Crop fills it.
        NetworkImage(poster, name, Modifier.fillMaxWidth().aspectRatio(2f / 3f).background(withTonalAlpha(0.06f)), ContentScale.Crop)
        Text(
            name,
            modifier = Modifier.padding(horizontal = 6.dp, vertical = 6.dp),
            color = if (focused) getPalette().textPrimary else withTonalAlpha(0.7f),
            fontSize = 11.sp,
            fontWeight = if (focused) FontWeight.Bold else FontWeight.Normal,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

/**
 * Poster grid of movies. The poster whose id is focusItemId (the movie whose sheet just closed)
 * takes focus when composed; with focusGridRequest the first poster does. onFocusConsumed follows.
 */
@Composable
fun VodGrid(
    items: List<Map<String, Any?>>,
    onClick: (Map<String, Any?>) -> Unit,
    modifier: Modifier,
    focusItemId: String?,
    focusGridRequest: Boolean,
    onFocusConsumed: () -> Unit,
) {
    // With no items, the grid is replaced by a centred message and the focus effect below is not
    // composed. A pending focusGridRequest therefore stays set until a non-empty list arrives.
    if (items.isEmpty()) {
        Box(modifier, contentAlignment = Alignment.Center) {
            Text(stringResource(R.string.no_results_available), color = withTonalAlpha(0.38f), fontSize = 13.sp)
        }
        return
    }
    // Passed to GridItemsBuilder. It is the requester that focusGridRequest moves focus to.
    val firstRequester = remember { FocusRequester() }
    // Keyed on both inputs, so it reruns when either changes. focusItemId is not focused here: it
    // goes to GridItemsBuilder, and this effect only reports it consumed.
    LaunchedEffect(focusItemId, focusGridRequest) {
        if (focusGridRequest) runCatching { firstRequester.requestFocus() }
        // Fires for either request. MoviesScreen then resets focusGridRequest to false, which
        // reruns this effect once with nothing to do.
        if (focusItemId != null || focusGridRequest) onFocusConsumed()
    }
    // Adaptive(140.dp) fits as many columns at least 140 dp wide as the width allows. A null
    // focusItemId is passed on as an empty string, and the click callback casts the item back to
    // the map type.
    LazyVerticalGrid(
        columns = GridCells.Adaptive(140.dp),
        modifier = modifier,
        contentPadding = PaddingValues(16.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        content = GridItemsBuilder(items, focusItemId ?: "", focusGridRequest, { onClick(it as Map<String, Any?>) }, firstRequester),
    )
}

/**
 * Full-screen movie playback: the active engine's surface with its controls, which hide after five
 * seconds without a key press, or the error overlay. Back in the controls stops the movie.
 */
@Composable
fun VodFullscreenPlayer(vm: VodViewModel) {
    val state by vm.state.collectAsState()
    val engine by vm.activeEngine.collectAsState()
    // The state of the controller active at this composition. The engine flow above decides which
    // surface is drawn.
    val playerState by vm.activeController.state.collectAsState()
    val title = state.playingMovie?.get("name")?.toString() ?: ""
    var showControls by remember { mutableStateOf(true) }
    // Bumped on each interaction. As a key of the hide timer below, every bump restarts the
    // five-second countdown.
    var interactionTick by remember { mutableIntStateOf(0) }
    // Requester of the key-handling root Box, so a focused node remains to receive the next key
    // after the controls hide.
    val root = remember { FocusRequester() }

    // Give focus back to the player surface once the controls are hidden
    LaunchedEffect(showControls) {
        if (!showControls && !playerState.hasError) runCatching { root.requestFocus() }
    }

    // Records that an error was seen, so the else branch below acts only on an error-to-normal
    // change. Without it, the first composition, where hasError starts false, would also trigger
    // that branch.
    var errorShown by remember { mutableStateOf(false) }
    // After an error clears, the controls come back and the surface takes focus again.
    LaunchedEffect(playerState.hasError) {
        if (playerState.hasError) {
            errorShown = true
            // Hiding the controls on error ends the hide timer's work, and the overlay below
            // switches to PlayerErrorOverlay.
            showControls = false
        } else if (errorShown) {
            errorShown = false
            showControls = true
            runCatching { root.requestFocus() }
        }
    }

    // Restarts whenever showControls or interactionTick changes. A key at 4 s bumps the tick,
    // cancels the pending delay and starts a fresh 5 s one, so the controls hide 5 s after the
    // last interaction.
    LaunchedEffect(showControls, interactionTick) {
        if (showControls) {
            delay(5_000L)
            showControls = false
        }
    }

    // Position and duration are polled, not observed: the loop below reads them every 500 ms for
    // the overlay.
    var position by remember { mutableStateOf(0L) }
    var duration by remember { mutableStateOf(0L) }
    // Keyed on Unit, so the loop runs as long as this composable does and is cancelled at its
    // delay when it leaves composition. It reads vm.activeController on each pass, so it follows
    // an engine switch.
    LaunchedEffect(Unit) {
        while (true) {
            position = vm.activeController.getCurrentPosition()
            duration = vm.activeController.getDuration()
            delay(500L)
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black)
            .focusRequester(root)
            .onKeyEvent { event ->
                if (event.type != KeyEventType.KeyDown) return@onKeyEvent false
                // While the controls are hidden, the first non-Back key only reveals them.
                when {
                    // While an error shows, every key is left unconsumed for other handlers.
                    playerState.hasError -> false
                    // Consuming this first press keeps it from reaching any other handler.
                    !showControls && event.key != Key.Back -> {
                        showControls = true
                        interactionTick++
                        true
                    }
                    else -> {
                        // With the controls visible, a key only restarts the hide timer and is
                        // left unconsumed. Back pressed while the controls are hidden also lands
                        // here and passes on unconsumed.
                        interactionTick++
                        false
                    }
                }
            }
            .focusable(),
    ) {
        // Only one surface is composed, chosen from the engine flow. Switching engine swaps it on
        // the next recomposition.
        if (engine == PlayerEngine.VLC) {
            VlcSurface(vm.vlcController, Modifier.fillMaxSize())
        } else {
            PlayerSurface(vm.playerManager, Modifier.fillMaxSize(), true)
        }

        if (playerState.hasError) {
            PlayerErrorOverlay(playerState.errorMessage, { vm.retryPlayback() }, { vm.stopMovie() }, fullscreen = true)
        } else {
            // Collected inside the else branch, so the subtitle flow is observed only while no
            // error shows.
            val subtitles = vm.onlineSubtitles.state.collectAsState().value
            PlayerControlOverlay(
                title,
                vm.activeController,
                position,
                duration,
                playerState.isPlaying,
                {
                    // Each overlay action seeks 10 s or toggles playback, and bumps the tick so
                    // the controls stay up another 5 s.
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
                { vm.stopMovie() },
                showControls,
                {
                    // The overlay's own toggle. Hiding the controls this way also triggers the
                    // focus-return effect above.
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
    }
}

/**
 * The TV movies section: category sidebar, poster grid and the detail sheet of the chosen movie.
 * Like the series screen it reports its back handler and whether a movie plays fullscreen.
 */
@Composable
fun MoviesScreen(
    vm: VodViewModel = viewModel(),
    onFullscreenChange: (Boolean) -> Unit,
    onBackHandlerChange: ((() -> Unit)?) -> Unit,
) {
    val state by vm.state.collectAsState()
    // Read so that a refresh in the repository recomposes the screen
    vm.authRepo.parentalRevisionState.collectAsState().value
    // Category PIN state. pendingCategoryId holds the category awaiting unlock, while the error
    // text and attempt count feed PinDialog.
    var showCategoryPin by remember { mutableStateOf(false) }
    var pendingCategoryId by remember { mutableStateOf<String?>(null) }
    var categoryPinError by remember { mutableStateOf<String?>(null) }
    var categoryPinAttempts by remember { mutableStateOf(0) }
    // Set after a category unlock, so VodGrid focuses its first poster. VodGrid clears it again
    // through onFocusConsumed.
    var focusGridRequest by remember { mutableStateOf(false) }
    // The sidebar category to refocus after a cancelled PIN prompt. The sidebar's callback clears
    // it.
    var focusCategoryId by remember { mutableStateOf<String?>(null) }
    // The getters are called on every recomposition to build the keys, and the set is recomputed
    // only when one of them changes. The revision flow read above is what causes that
    // recomposition after a repository change. Categories without a category_id are dropped before
    // the lookup.
    val restrictedCats = remember(vm.authRepo.getRestrictedCategories(), vm.authRepo.getUnlockedCategories(), vm.authRepo.isParentalEnabled(), vm.authRepo.isParentalLocked(), state.movieCategories) {
        vm.authRepo.getLockedCategoryIds(ArrayList(state.movieCategories.mapNotNull { it["category_id"]?.toString() }))
    }
    // Movie PIN state. pendingFromStart records whether the locked request was resume (false) or
    // play-from-start (true), and is null when nothing is pending.
    var showMoviePin by remember { mutableStateOf(false) }
    var pendingFromStart by remember { mutableStateOf<Boolean?>(null) }
    var moviePinError by remember { mutableStateOf<String?>(null) }
    var moviePinAttempts by remember { mutableStateOf(0) }
    // Handed to the detail sheet as playState. Remembered here, so its value survives the sheet
    // leaving composition.
    val resumeShown = remember { mutableStateOf(false) }

    // The innermost open layer handles the back key: movie PIN, category PIN, playback, sheet.
    DisposableEffect(state.selectedMovie, state.playingMovie, showCategoryPin, showMoviePin) {
        // The effect's keys cover every layer, so the handler is re-registered on each change.
        // onDispose clears the old one before the new one is set.
        val handler: (() -> Unit)? = when {
            showMoviePin -> { { showMoviePin = false; pendingFromStart = null } }
            showCategoryPin -> {
                {
                    showCategoryPin = false
                    // Cancelling returns sidebar focus to the category that asked for the PIN.
                    focusCategoryId = pendingCategoryId
                    pendingCategoryId = null
                }
            }
            state.playingMovie != null -> { { vm.stopMovie() } }
            state.selectedMovie != null -> { { vm.selectMovie(null) } }
            else -> null
        }
        onBackHandlerChange(handler)
        onDispose { onBackHandlerChange(null) }
    }

    // Picks the first category when the list loads, but only if none is selected, so an existing
    // choice is kept. An empty list selects nothing.
    LaunchedEffect(state.movieCategories) {
        if (state.selectedMovieCategoryId == null) {
            state.movieCategories.firstOrNull()?.get("category_id")?.toString()?.let { vm.selectMovieCategory(it) }
        }
    }

    // Reports fullscreen on every change of playingMovie, including the initial false. Returning
    // to no playback also refreshes the dashboard.
    LaunchedEffect(state.playingMovie) {
        onFullscreenChange(state.playingMovie != null)
        if (state.playingMovie == null) {
            vm.refreshDashboard()
        }
    }

    Row(Modifier.fillMaxSize().background(getPalette().background)) {
        CategorySidebar(
            state.movieCategories,
            state.selectedMovieCategoryId,
            state.isMovieSearching,
            state.movieSearchQuery,
            vm::selectMovieCategory,
            vm::toggleMovieSearch,
            vm::setMovieSearchQuery,
            stringResource(R.string.movies),
            state.movieSortMode,
            vm::cycleMovieSortMode,
            vm::setMovieSortMode,
            { categoryId: String -> categoryId in restrictedCats && vm.authRepo.isParentalLocked() },
            restrictedCats,
            { categoryId: String ->
                pendingCategoryId = categoryId
                // Opening the prompt clears the previous error and attempt count, so each prompt
                // starts fresh.
                categoryPinError = null
                categoryPinAttempts = 0
                showCategoryPin = true
            },
            focusCategoryId,
            { focusCategoryId = null },
            Modifier.width(180.dp).fillMaxHeight(),
        )
        Box(Modifier.width(1.dp).fillMaxHeight().background(getPalette().divider))
        // Holds the stream_id of the last opened poster. It becomes focusItemId only while no
        // sheet is open, so closing the sheet can return focus to that poster.
        var lastOpenedMovieId by remember { mutableStateOf<String?>(null) }
        VodGrid(
            state.movies,
            { movie ->
                lastOpenedMovieId = movie["stream_id"]?.toString()
                vm.selectMovie(movie)
            },
            Modifier.weight(1f).fillMaxHeight(),
            if (state.selectedMovie == null) lastOpenedMovieId else null,
            focusGridRequest,
            { focusGridRequest = false },
        )
    }

    val movie = state.selectedMovie
    // The sheet shows only while a movie is selected and nothing plays. Starting playback hides
    // it, and selectedMovie stays set for afterwards.
    if (state.playingMovie == null && movie != null) {
        // When movieInfo or its info map is absent, text() yields empty strings, so each field
        // falls back to the stream map or stays empty.
        val info = state.movieInfo?.get("info") as? Map<*, *>
        // Missing keys give empty text and values are trimmed. quality is built from
        // info.video.height (1080 becomes 1080p), and year keeps the first four characters of
        // releasedate.
        fun text(key: String) = info?.get(key)?.toString()?.trim().orEmpty()
        // Saved pos and dur in ms, with missing entries read as 0. Pos 1_800_000 and dur 7_200_000
        // give progress 0.25, while dur 0 gives 0 and skips the division.
        val position = vm.getMoviePosition(movie)
        val pos = position?.get("pos") ?: 0L
        val dur = position?.get("dur") ?: 0L
        // Both play paths go through the lock check. A locked movie stores the choice in
        // pendingFromStart and opens the PIN prompt instead of playing.
        val play = { fromStart: Boolean ->
            if (vm.authRepo.isItemLocked("movie", movie)) {
                pendingFromStart = fromStart
                moviePinError = null
                moviePinAttempts = 0
                showMoviePin = true
            } else if (fromStart) vm.playMovieFromStart(movie) else vm.playMovie(movie)
        }
        // Focus moves into the sheet each time a different movie is selected.
        val sheetFocus = remember { FocusRequester() }
        LaunchedEffect(movie) { runCatching { sheetFocus.requestFocus() } }
        // The sheet takes the resume position first, the has-progress flag in isFavorite and
        // the favourite flag in isInWatchlist.
        MovieDetailSheetContent(
            movieId = pos,
            posterUrl = text("movie_image").ifEmpty { movie["stream_icon"]?.toString().orEmpty() },
            title = text("name").ifEmpty { movie["name"]?.toString().orEmpty() },
            director = text("director"),
            cast = text("cast").ifEmpty { text("actors") },
            duration = text("duration"),
            language = text("language"),
            quality = (info?.get("video") as? Map<*, *>)?.get("height")?.let { "${it}p" }.orEmpty(),
            year = text("releasedate").take(4),
            overview = text("plot").ifEmpty { text("description") },
            isFavorite = pos > 0L,
            progress = if (dur > 0L) (pos.toFloat() / dur).coerceIn(0f, 1f) else 0f,
            isInWatchlist = vm.isMovieFavorite(movie),
            playState = resumeShown,
            onPlay = { play(false) },
            onLongPress = { play(true) },
            onToggleFavorite = { vm.toggleMovieFavorite(movie) },
            onDismiss = { vm.selectMovie(null) },
            focusRequester = sheetFocus,
            context = LocalContext.current,
            trailerUrl = state.movieTrailerKey,
        )
    }

    // A playing movie fills the section; the host hides its sidebar meanwhile (onFullscreenChange).
    if (state.playingMovie != null) VodFullscreenPlayer(vm)

    // Read here because stringResource is composable and the PIN callbacks are not.
    val wrongPinMessage = stringResource(R.string.pin_incorrect)
    if (showCategoryPin) {
        PinDialog(
            stringResource(R.string.pin_unlock_category),
            categoryPinError,
            categoryPinAttempts,
            { pin: String ->
                if (vm.authRepo.verifyPin(pin)) {
                    // The pending id is captured before it is cleared. The unlock then selects
                    // that category, and the grid is asked to take focus.
                    val categoryId = pendingCategoryId
                    showCategoryPin = false
                    pendingCategoryId = null
                    if (categoryId != null) {
                        vm.authRepo.unlockCategory(categoryId)
                        vm.selectMovieCategory(categoryId)
                    }
                    focusGridRequest = true
                } else {
                    // A wrong PIN keeps the dialog open, shows the message and counts the attempt
                    // for PinDialog.
                    categoryPinError = wrongPinMessage
                    categoryPinAttempts++
                }
            },
            {
                showCategoryPin = false
                // Cancelling does the same as the back handler for this layer.
                focusCategoryId = pendingCategoryId
                pendingCategoryId = null
            },
        )
    }
    if (showMoviePin) {
        PinDialog(
            stringResource(R.string.pin_unlock_content_title),
            moviePinError,
            moviePinAttempts,
            { pin: String ->
                if (vm.authRepo.verifyPin(pin)) {
                    showMoviePin = false
                    // The choice is read before it is cleared. Playback uses state.selectedMovie
                    // as read at that moment, and nothing plays if either value is missing.
                    val fromStart = pendingFromStart
                    pendingFromStart = null
                    val selected = state.selectedMovie
                    if (selected != null && fromStart != null) {
                        if (fromStart) vm.playMovieFromStart(selected) else vm.playMovie(selected)
                    }
                } else {
                    moviePinError = wrongPinMessage
                    moviePinAttempts++
                }
            },
            {
                // Dismissing drops the pending choice, so a later PIN prompt starts without one.
                showMoviePin = false
                pendingFromStart = null
            },
        )
    }
}

