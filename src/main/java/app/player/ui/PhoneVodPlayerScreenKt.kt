/*
 * Renders a full-screen phone player for on-demand video in Compose. The picture comes from the
 * active engine's surface, with overlays on top for the brightness and volume edge sliders, the
 * transport controls and seek bar, the track and speed pickers, a next-episode prompt and a cast
 * remote. PhoneVodPlayerScreen owns all screen state: whether controls are shown, which picker is
 * open, and the polled position and duration. It passes plain values and callbacks into the
 * stateless composables below, which report back only through lambdas. Local playback goes through
 * model.activeController, while a cast session goes through CastManager whenever its state is
 * non-null. TrackSelectionDialog is shared by the audio, subtitle, speed and cast-subtitle
 * pickers, and each caller maps the returned item index back to its own list.
 */
@file:JvmName("PhoneVodPlayerScreenKt")

package app.player.ui

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.database.ContentObserver
import android.media.AudioManager
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.WindowManager
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.EaseOut
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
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
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.VolumeDown
import androidx.compose.material.icons.automirrored.filled.VolumeUp
import androidx.compose.material.icons.filled.AspectRatio
import androidx.compose.material.icons.filled.BrightnessHigh
import androidx.compose.material.icons.filled.BrightnessLow
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.ClosedCaption
import androidx.compose.material.icons.filled.Forward10
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Replay10
import androidx.compose.material.icons.filled.Speed
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import app.cast.CastManager
import app.cast.CastState
import app.ui.lambdas.CastButton
import app.ui.lambdas.CastPickerDialog as CastDevicePicker
import app.ui.lambdas.CastRemoteOverlay
import app.display.BrightnessPrefs
import app.player.PlayerEngine
import app.player.PlayerErrorOverlay
import app.player.PlayerSurface as PlayerSurfaceBridge
import app.player.VlcSurface as VlcSurfaceBridge
import app.theme2.getPalette
import app.ui2.LanguageCodes
import app.ui2.OnlineSubtitleMark
import app.ui2.RecommendedBadge
import app.ui2.TrackRowData
import app.ui2.rememberOnlineSubtitleRows
import app.ui2.rememberTrackLabels
import com.rallarex.player.phone.viewmodel.VodViewModel
import kotlin.math.abs
import kotlin.math.roundToInt
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first

/**
 * Hosts the player for one title. onClose is reached from Back, from the error overlay's exit and
 * from the top bar's back button. Most effects below are keyed on state values, so Compose cancels
 * and restarts them whenever one of those values changes.
 */
@Composable
fun PhoneVodPlayerScreen(
    model: VodViewModel,
    title: String,
    onClose: () -> Unit
) {
    val engine by model.activeEngine.collectAsState()
    // The controller is read from the model on every recomposition rather than collected as a
    // flow, so it always follows the model's current active controller.
    val controller = model.activeController
    val playerState = controller.state.collectAsState()
    val resizeMode = controller.resizeMode.collectAsState()
    val isCasting = controller.isCasting.collectAsState()

    var controlsVisible by remember { mutableStateOf(true) }
    val toastMessage = remember { mutableStateOf<String?>(null) }
    val showAudioTracks = remember { mutableStateOf(false) }
    val showSubtitles = remember { mutableStateOf(false) }

    val onlineSubtitleState by model.onlineSubtitles.state.collectAsState()
    // Holds the id of an online subtitle the user picked. The subtitle dialog stays open while it
    // loads, and this effect closes it only once the model reports that same id as selected.
    var pendingSubtitleId by remember { mutableStateOf<Long?>(null) }
    LaunchedEffect(onlineSubtitleState.selectedId, onlineSubtitleState.loadingId, pendingSubtitleId) {
        val pending = pendingSubtitleId
        if (pending != null && onlineSubtitleState.selectedId == pending) {
            pendingSubtitleId = null
            showSubtitles.value = false
        }
    }

    val showSpeed = remember { mutableStateOf(false) }
    val context = LocalContext.current
    SystemBrightnessOnExit()
    val showCastDevices = remember { mutableStateOf(false) }
    val showCastSubtitles = remember { mutableStateOf(false) }

    val castState = CastManager.state.collectAsState()
    // Keeps the previous cast state so the effect can spot the change from a live session to none,
    // and call onCastEnded only on that edge.
    val lastCastState = remember { mutableStateOf<CastState?>(null) }
    LaunchedEffect(castState.value) {
        val current = castState.value
        if (lastCastState.value != null && current == null) {
            model.onCastEnded()
        }
        lastCastState.value = current
    }

    // Position and duration are polled from the controller every 500 ms instead of being observed.
    // The seek bar and the next-episode countdown therefore update at most twice a second.
    val positionMs = remember { mutableStateOf(0L) }
    val durationMs = remember { mutableStateOf(0L) }
    LaunchedEffect(controller) {
        while (true) {
            positionMs.value = controller.currentPosition
            durationMs.value = controller.duration
            delay(500)
        }
    }

    val uiState = model.state.collectAsState()
    val currentEpisode = uiState.value.playingEpisode
    // The setting is read once for each screen instance and defaults to true when it is missing.
    val autoNextEnabled = remember { model.prefs.getBoolean("setting_auto_next_episode", true) }
    val nextEpisode = remember(currentEpisode, uiState.value.seriesInfo) {
        if (currentEpisode != null) model.getNextEpisode() else null
    }
    // This resets to false whenever currentEpisode changes, so every episode gets its own prompt.
    val autoNextDismissed = remember(currentEpisode) { mutableStateOf(false) }
    // Long.MAX_VALUE when the duration is unknown keeps remainingMs outside 1..10000, so no prompt
    // shows. For example, duration 3,600,000 and position 3,593,500 give 6,500, which shows the
    // prompt.
    val remainingMs = if (durationMs.value > 0L) {
        (durationMs.value - positionMs.value).coerceAtLeast(0L)
    } else {
        Long.MAX_VALUE
    }
    // The next-episode prompt appears during the last ten seconds
    val showNextEpisode = autoNextEnabled && currentEpisode != null && nextEpisode != null &&
        !autoNextDismissed.value && durationMs.value > 0L && remainingMs in 1L..10000L
    // Suspends until the controller state reports the end of playback. It then sets dismissed
    // before starting the next episode. Because dismissed is a key, the effect restarts, and its
    // guard stops a second playNextEpisode call.
    LaunchedEffect(currentEpisode?.get("id"), autoNextDismissed.value, autoNextEnabled, controller) {
        if (autoNextEnabled && currentEpisode != null && nextEpisode != null && !autoNextDismissed.value) {
            controller.state.first { it.isEnded }
            autoNextDismissed.value = true
            model.playNextEpisode()
        }
    }

    // Keyed on stream_id, so the resume seek runs once per stream and not on every state emission.
    // Nothing happens when resumePosition returns null.
    LaunchedEffect(uiState.value.playingMovie?.get("stream_id")) {
        if (uiState.value.playingMovie != null) {
            model.resumePosition()?.let { controller.seekTo(it) }
        }
    }

    // Bumped on every slider interaction so the auto-hide timer restarts
    var gestureTick by remember { mutableIntStateOf(0) }
    // Hides the controls 4 s after the last change, but only while playing with no picker open. A
    // change to any key, including gestureTick, cancels the pending delay and starts a new one.
    LaunchedEffect(
        controlsVisible,
        playerState.value.isPlaying,
        showAudioTracks.value,
        showSubtitles.value,
        showSpeed.value,
        gestureTick
    ) {
        if (controlsVisible && playerState.value.isPlaying &&
            !showAudioTracks.value && !showSubtitles.value && !showSpeed.value
        ) {
            delay(4000)
            controlsVisible = false
        }
    }

    // When casting starts, controls are forced visible and every local picker and the toast are
    // closed.
    LaunchedEffect(isCasting.value) {
        if (isCasting.value) {
            controlsVisible = true
            showAudioTracks.value = false
            showSubtitles.value = false
            showSpeed.value = false
            toastMessage.value = null
        }
    }

    // Keyed on the message, so a new message starts a fresh 1.5 s timer before it is cleared.
    LaunchedEffect(toastMessage.value) {
        if (toastMessage.value != null) {
            delay(1500)
            toastMessage.value = null
        }
    }

    // Back closes the topmost overlay first, in this order. During a cast it stops the session,
    // and only otherwise does it leave the screen.
    BackHandler {
        when {
            showCastDevices.value -> showCastDevices.value = false
            showCastSubtitles.value -> showCastSubtitles.value = false
            showAudioTracks.value -> showAudioTracks.value = false
            showSubtitles.value -> showSubtitles.value = false
            showSpeed.value -> showSpeed.value = false
            castState.value != null -> {
                // Clearing lastCastState before stopping means the cast-state effect sees no
                // earlier session, so onCastEnded is not called for a stop the user asked for.
                lastCastState.value = null
                model.stopCasting()
            }
            else -> onClose()
        }
    }

    // The labels are resolved here because the gesture lambdas below run outside composition,
    // where stringResource can't be called.
    val seekBackLabel = stringResource(2131821307)
    val seekForwardLabel = stringResource(2131821306)

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black)
            .pointerInput(controller) {
                // A single tap toggles the controls. A double tap seeks 10 s back on the left half
                // of the box and 10 s forward on the right. On a 1080 px wide box, a double tap at
                // x=400 seeks back.
                detectTapGestures(
                    onTap = { controlsVisible = !controlsVisible },
                    onDoubleTap = { offset ->
                        if (offset.x < size.width / 2) {
                            controller.seekBy(-10_000L)
                            toastMessage.value = seekBackLabel
                        } else {
                            controller.seekBy(10_000L)
                            toastMessage.value = seekForwardLabel
                        }
                    }
                )
            }
    ) {
        // The surface bridge is chosen by engine: the VLC controller for VLC, otherwise the player
        // manager.
        if (engine == PlayerEngine.VLC) {
            VlcSurfaceBridge(model.vlcController, Modifier.fillMaxSize())
        } else {
            PlayerSurfaceBridge(model.playerManager, Modifier.fillMaxSize(), false)
        }

        // Short message shown above the center after a double-tap seek
        val message = toastMessage.value
        // The toast sits at a vertical bias of -0.45, above the center, and zIndex 1 draws it over
        // the video surface.
        if (message != null) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .zIndex(1f),
                contentAlignment = BiasAlignment(0f, -0.45f)
            ) {
                Surface(
                    shape = RoundedCornerShape(12.dp),
                    color = Color.Black.copy(alpha = 0.7f)
                ) {
                    Text(
                        text = message,
                        color = Color.White,
                        fontSize = 14.sp,
                        modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp)
                    )
                }
            }
        }

        AnimatedVisibility(
            visible = controlsVisible,
            modifier = Modifier.align(Alignment.CenterStart),
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            // Each slider drag bumps gestureTick, so the controls stay up while the user adjusts
            // brightness.
            BrightnessSlider { gestureTick++ }
        }
        AnimatedVisibility(
            visible = controlsVisible,
            modifier = Modifier.align(Alignment.CenterEnd),
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            // Each volume drag likewise restarts the auto-hide timer.
            VolumeSlider { gestureTick++ }
        }

        if (playerState.value.isBuffering) {
            Box(modifier = Modifier.fillMaxSize()) {
                CircularProgressIndicator(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .size(92.dp),
                    color = getPalette().accent,
                    strokeWidth = 3.dp
                )
            }
        }

        // The error overlay is hidden while casting, and the controls overlay below is hidden
        // whenever there is an error.
        if (playerState.value.hasError && !isCasting.value) {
            PlayerErrorOverlay(
                message = playerState.value.errorMessage,
                onRetry = { model.retryPlayback() },
                onExit = onClose
            )
        }

        AnimatedVisibility(
            visible = controlsVisible && !playerState.value.hasError,
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            // hasAudioTracks is true only when there are two or more tracks. audioLabel is the
            // label of the first selected track, or null when none is selected.
            val audioTracks = controller.audioTracks
            VodPlayerControls(
                title = title,
                isPlaying = playerState.value.isPlaying,
                positionMs = positionMs.value,
                durationMs = durationMs.value,
                speed = controller.currentSpeed,
                aspectLabel = resizeMode.value.toString(),
                hasAudioTracks = audioTracks.size > 1,
                hasSubtitles = controller.subtitleTracks.isNotEmpty() || onlineSubtitleState.isAvailable,
                audioLabel = audioTracks.firstOrNull { it.selected }?.label,
                onSeek = { controller.seekTo(it) },
                onPrevious = { controller.seekBy(-10_000L) },
                onNext = { controller.seekBy(10_000L) },
                onPause = { controller.togglePlayPause() },
                onFullscreen = { controller.cycleResizeMode() },
                onAudio = { showAudioTracks.value = true },
                onSubtitle = { showSubtitles.value = true; model.onlineSubtitles.refreshLanguages() },
                onSpeed = { showSpeed.value = true },
                onSettings = { showCastDevices.value = true },
                onBack = onClose,
                onSeekStarted = { gestureTick++ }
            )
        }

        if (showAudioTracks.value) {
            val audioTracks = controller.audioTracks
            val fallbackLanguage = stringResource(2131821315)
            val dialogTitle = stringResource(2131821290)
            // rememberTrackLabels gets rows in the same order as audioTracks, so labels[index]
            // belongs to the track at that index.
            val labels = rememberTrackLabels(
                audioTracks.map { track ->
                    TrackRowData(track.label, track.language, isDefault = track.isDefault, codec = track.codec)
                }
            )
            val items = audioTracks.mapIndexed { index, track ->
                TrackItem(
                    labels[index].label,
                    track.selected,
                    group = LanguageCodes.displayName(track.language, fallbackLanguage),
                    detail = labels[index].detail
                )
            }
            // The dialog reports the item's original index and not its display position, so
            // audioTracks[index] is the chosen track even when rows are grouped by language.
            TrackSelectionDialog(
                dialogTitle,
                items,
                { index ->
                    controller.selectAudioTrack(audioTracks[index])
                    showAudioTracks.value = false
                },
                { showAudioTracks.value = false }
            )
        }

        if (showSubtitles.value) {
            val subtitleTracks = controller.subtitleTracks
            // While an online subtitle is active, neither the Off row nor any local track row is
            // marked as selected.
            val onlineActive = onlineSubtitleState.selectedId != null
            val onlineRows = rememberOnlineSubtitleRows(onlineSubtitleState)
            val fallbackLanguage = stringResource(2131821315)
            val labels = rememberTrackLabels(
                subtitleTracks.map { track ->
                    TrackRowData(track.label, track.language, track.forced, track.hearingImpaired, codec = track.codec)
                }
            )
            val offLabel = stringResource(2131820709)
            // Off counts as selected only when no local track is selected and no online subtitle
            // is active.
            val offItems = listOf(TrackItem(offLabel, subtitleTracks.none { it.selected } && !onlineActive))
            val trackItems = subtitleTracks.mapIndexed { index, track ->
                TrackItem(
                    labels[index].label,
                    track.selected && !onlineActive,
                    group = LanguageCodes.displayName(track.language, fallbackLanguage),
                    detail = labels[index].detail
                )
            }
            // Item order is Off at index 0, then one row per local track, then the online rows.
            // The select handler below depends on this order.
            val localItems = offItems + trackItems
            // Online rows whose subtitle is null get no language group, so TrackSelectionDialog
            // gives them no header.
            val onlineItems = onlineRows.map { row ->
                val subtitle = row.subtitle
                TrackItem(
                    row.label,
                    row.isSelected,
                    subtitle != null,
                    row.isLoading,
                    subtitle == null,
                    if (subtitle != null) LanguageCodes.displayName(subtitle.language, fallbackLanguage) else null,
                    recommended = row.recommended
                )
            }
            val items = localItems + onlineItems
            val dialogTitle = stringResource(2131821311)
            TrackSelectionDialog(
                dialogTitle,
                items,
                { index ->
                    when {
                        // Off clears both the embedded track and any online subtitle, then closes
                        // the dialog.
                        index == 0 -> {
                            controller.selectSubtitleTrack(null)
                            model.clearOnlineSubtitle()
                            showSubtitles.value = false
                        }
                        // Indexes 1..subtitleTracks.size are local tracks. With 3 local tracks,
                        // index 2 picks subtitleTracks[1] and index 5 picks onlineRows[1].
                        index <= subtitleTracks.size -> {
                            controller.selectSubtitleTrack(subtitleTracks[index - 1])
                            model.clearOnlineSubtitle()
                            showSubtitles.value = false
                        }
                        else -> {
                            // A row with a null subtitle does nothing when tapped. For a real
                            // subtitle the dialog stays open until the pendingSubtitleId effect
                            // sees it selected.
                            val subtitle = onlineRows[index - 1 - subtitleTracks.size].subtitle
                            if (subtitle != null) {
                                pendingSubtitleId = subtitle.fileId
                                model.loadOnlineSubtitle(subtitle)
                            }
                        }
                    }
                },
                { pendingSubtitleId = null; showSubtitles.value = false }
            )
        }

        // The countdown label uses remainingMs / 1000, which truncates, so 9,999 ms shows "9s".
        // The enter scale uses an overshooting curve that starts from 0.
        AnimatedVisibility(
            visible = showNextEpisode,
            modifier = Modifier.align(Alignment.BottomEnd),
            enter = fadeIn(tween(500)) +
                scaleIn(tween(500, easing = CubicBezierEasing(0.34f, 1.56f, 0.64f, 1f)), initialScale = 0f),
            exit = fadeOut(tween(180)) + scaleOut(tween(180), targetScale = 0.8f)
        ) {
            Box(modifier = Modifier.padding(24.dp)) {
                PillButton(Icons.Filled.PlayArrow, "${remainingMs / 1000}s") {
                    // Dismissed is set before playing the next episode, so the ended-state effect
                    // does not also call playNextEpisode.
                    autoNextDismissed.value = true
                    model.playNextEpisode()
                }
            }
        }

        if (showSpeed.value) {
            val speeds = controller.speeds
            val currentSpeed = controller.currentSpeed
            val dialogTitle = stringResource(2131821308)
            // Speeds are compared within 0.01 instead of with ==, so float rounding can't leave
            // the current speed unmarked.
            val items = speeds.map { speed ->
                TrackItem("${speed}x", abs(speed - currentSpeed) < 0.01f)
            }
            TrackSelectionDialog(
                dialogTitle,
                items,
                { index ->
                    controller.setSpeed(speeds[index])
                    showSpeed.value = false
                },
                { showSpeed.value = false }
            )
        }

        val cast = castState.value
        if (cast != null) {
            // Null is passed as the subtitle action when no online subtitles are available.
            val onSubtitles: (() -> Unit)? = if (onlineSubtitleState.isAvailable) {
                { showCastSubtitles.value = true }
            } else {
                null
            }
            // The poster prefers streamInfo's stream_icon and falls back to seriesInfo's cover. It
            // is passed on as a string, or null.
            val poster = uiState.value.playingMovie?.get("stream_icon") ?: uiState.value.seriesInfo?.get("cover")
            CastRemoteOverlay(
                cast,
                { CastManager.togglePause() },
                { CastManager.seek(it) },
                { CastManager.adjustVolume(it) },
                { CastManager.seek((cast.positionMs + it).coerceAtLeast(0L)) },
                { CastManager.stop() },
                onSubtitles = onSubtitles,
                posterUrl = poster?.toString()
            )
        }

        val castNow = castState.value
        // The cast state is read again here, so this picker renders only while a session exists.
        if (showCastSubtitles.value && castNow != null) {
            val onlineRows = rememberOnlineSubtitleRows(onlineSubtitleState)
            val embeddedSuffix = stringResource(2131820665)
            val offLabel = stringResource(2131820709)
            // A row is marked selected only when its subtitle id equals the session's active
            // subtitle id. Off is selected when there is none.
            val activeId = castNow.subtitleId
            val offItems = listOf(TrackItem(offLabel, activeId == null))
            val onlineItems = onlineRows.map { row ->
                val subtitle = row.subtitle
                val selected = if (subtitle != null) {
                    activeId != null && subtitle.fileId == activeId
                } else {
                    false
                }
                TrackItem(row.label, selected, subtitle != null, row.isLoading, subtitle == null, recommended = row.recommended)
            }
            val withOnline = offItems + onlineItems
            val actionLabel = stringResource(2131820666)
            // The action item is added only when at least one online row has a subtitle.
            val actionItem: TrackItem? = if (onlineRows.any { it.subtitle != null }) {
                TrackItem(actionLabel, false, loading = true)
            } else {
                null
            }
            val withAction = withOnline + listOfNotNull(actionItem)
            val embeddedItems = model.castEmbeddedSubtitles.map { name ->
                TrackItem("$name · $embeddedSuffix", false, loading = true)
            }
            val withEmbedded = withAction + embeddedItems
            val lastLabel = stringResource(2131820667)
            // Final order is Off, the online rows, the optional action item, one item per embedded
            // name, and a last item.
            val items = withEmbedded + TrackItem(lastLabel, false, loading = true)
            val dialogTitle = stringResource(2131821311)
            TrackSelectionDialog(
                dialogTitle,
                items,
                { index ->
                    val row = onlineRows.getOrNull(index - 1)
                    // Only Off and rows with a real subtitle change the cast subtitle.
                    if (index == 0 || row?.subtitle != null) {
                        model.setCastSubtitle(castNow, row?.subtitle)
                        showCastSubtitles.value = false
                    }
                },
                { showCastSubtitles.value = false }
            )
        }

        if (showCastDevices.value) {
            CastDevicePicker(
                { showCastDevices.value = false },
                { device ->
                    showCastDevices.value = false
                    // The picker closes before casting starts. The last polled duration and the
                    // current online subtitle state are handed to startCasting.
                    model.startCasting(context, device, title, onlineSubtitleState, durationMs.value)
                }
            )
        }
    }
}

/**
 * Sets this window's brightness through its layout attributes and never writes the system setting.
 * In white mode (BrightnessPrefs.followSystem false) it starts at full brightness and counts as
 * overridden. Otherwise it mirrors the system level until the first drag, after which the slider
 * value is applied to the window.
 */
@Composable
fun BrightnessSlider(onChange: () -> Unit) {
    val context = LocalContext.current
    // The hosting Activity; when none is found, window is null and no brightness is ever applied.
    val activity = remember(context) { context.findHostActivity() }
    val window = activity?.window
    val isWhiteMode = remember { !BrightnessPrefs.followSystem }
    // A level already applied to the window, for example before the controls were last hidden,
    // is kept as the slider's value.
    val applied = remember { window?.attributes?.screenBrightness ?: -1f }

    val brightness = remember {
        var level = 0.5f
        try {
            level = if (applied >= 0f) applied else if (isWhiteMode) 1f else {
                // System brightness is read as 0..255 and scaled to 0..1, so 128 gives about
                // 0.502. If the read throws, the level stays at 0.5.
                Settings.System.getInt(
                    context.contentResolver,
                    Settings.System.SCREEN_BRIGHTNESS
                ) / 255f
            }
        } catch (e: Exception) {
            // Keeps the middle level when the system value can't be read
        }
        mutableStateOf(level)
    }
    // This turns true on the first drag and is never reset here, so system changes are ignored
    // from then on.
    val overridden = remember { mutableStateOf(isWhiteMode || applied >= 0f) }

    LaunchedEffect(Unit) {
        if (isWhiteMode && window != null) {
            val params = window.attributes
            params.screenBrightness = 1f
            window.attributes = params
        }
    }

    // Follows system brightness changes until the user moves the slider
    DisposableEffect(Unit) {
        // The Handler on the main looper makes onChange run on the main thread, where it writes
        // Compose state.
        val observer = object : ContentObserver(Handler(Looper.getMainLooper())) {
            override fun onChange(selfChange: Boolean) {
                // Only the slider's value follows the system. The window is not touched, because
                // the apply effect below needs overridden.
                if (!overridden.value && window != null) {
                    try {
                        brightness.value = Settings.System.getInt(
                            context.contentResolver,
                            Settings.System.SCREEN_BRIGHTNESS
                        ) / 255f
                    } catch (e: Exception) {
                    }
                }
            }
        }
        context.contentResolver.registerContentObserver(
            Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS),
            false,
            observer
        )
        onDispose { context.contentResolver.unregisterContentObserver(observer) }
    }

    // Applies the value to the window only once it is overridden, and runs again on every value
    // change.
    LaunchedEffect(brightness.value, overridden.value) {
        if (window != null && overridden.value) {
            val params = window.attributes
            params.screenBrightness = brightness.value
            window.attributes = params
        }
    }

    // The window returns to the system brightness when the player screen leaves composition.

    VerticalEdgeSlider(
        value = brightness.value,
        onChange = {
            brightness.value = it
            overridden.value = true
            onChange()
        },
        icon = if (brightness.value < 0.5f) Icons.Filled.BrightnessLow else Icons.Filled.BrightnessHigh,
        alignment = EdgeSide.START
    )
}

/**
 * Shows STREAM_MUSIC volume as current/max in 0..1 and writes each change back as a whole step.
 * The level is read once on first composition, and after that only drags change currentVolume, so
 * changes made elsewhere are not reflected.
 */
@Composable
fun VolumeSlider(onChange: () -> Unit) {
    val context = LocalContext.current
    val audioManager = remember(context) {
        context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }
    val maxVolume = remember(audioManager) { audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) }
    // With a maximum of 15 and a current volume of 9, the slider starts at 0.6.
    val currentVolume = remember { mutableStateOf(
        audioManager.getStreamVolume(AudioManager.STREAM_MUSIC).toFloat() / maxVolume
    ) }

    // This also runs on first composition and writes back the same level. Flag 0 sets the volume
    // without asking for the system volume UI. 0.5 × 15 = 7.5 rounds to step 8.
    LaunchedEffect(currentVolume.value) {
        audioManager.setStreamVolume(
            AudioManager.STREAM_MUSIC,
            (currentVolume.value * maxVolume).roundToInt(),
            0
        )
    }

    VerticalEdgeSlider(
        value = currentVolume.value,
        onChange = {
            currentVolume.value = it
            onChange()
        },
        icon = if (currentVolume.value <= 0.01f) Icons.AutoMirrored.Filled.VolumeDown else Icons.AutoMirrored.Filled.VolumeUp,
        alignment = EdgeSide.END
    )
}

/**
 * A stateless vertical slider. It takes value in and reports the new value, clamped to 0..1,
 * through onChange. The fill grows from the bottom of a 90 dp track.
 */
@Composable
fun VerticalEdgeSlider(
    value: Float,
    onChange: (Float) -> Unit,
    icon: ImageVector,
    alignment: EdgeSide
) {
    val density = LocalDensity.current
    val trackHeight = 90.dp
    val trackHeightPx = with(density) { trackHeight.toPx() }
    // pointerInput(Unit) never restarts its gesture block. rememberUpdatedState lets that block
    // read the latest value and callback, so each drag step builds on the current value and not on
    // the first one.
    val currentValue by rememberUpdatedState(value)
    val currentOnChange by rememberUpdatedState(onChange)

    Column(
        modifier = Modifier
            .padding(horizontal = 14.dp)
            .background(Color.Black.copy(alpha = 0.55f), RoundedCornerShape(20.dp))
            .padding(vertical = 12.dp, horizontal = 8.dp)
            .width(28.dp)
            .pointerInput(Unit) {
                detectVerticalDragGestures { change, dragAmount ->
                    change.consume()
                    // Dragging up by the full track height moves from 0 to 1
                    val newValue = currentValue - dragAmount / trackHeightPx
                    // At density 2 the track is 180 px. Dragging 45 px up (dragAmount -45) from
                    // 0.5 gives 0.75, and results past either end are clamped.
                    currentOnChange(newValue.coerceIn(0f, 1f))
                }
            },
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = Color.White
        )

        Spacer(modifier = Modifier.height(10.dp))

        Box(
            modifier = Modifier
                .width(6.dp)
                .height(trackHeight)
                .clip(RoundedCornerShape(3.dp))
                .background(Color.White.copy(alpha = 0.25f))
        ) {
            // The filled part is value × track height, aligned to the bottom, so 0 shows empty and
            // 1 shows full.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight(value.coerceIn(0f, 1f))
                    .align(Alignment.BottomCenter)
                    .clip(RoundedCornerShape(3.dp))
                    .background(Color.White)
            )
        }
    }
}

/**
 * A stateless controls overlay: a top bar with back, title and cast button, a centered transport
 * row, and a bottom bar with the scrub bar and pill buttons. All actions go out through the
 * callbacks, and onSeekStarted is passed to ScrubBar so the caller can restart its auto-hide
 * timer.
 */
@Composable
fun VodPlayerControls(
    title: String,
    isPlaying: Boolean,
    positionMs: Long,
    durationMs: Long,
    speed: Float,
    aspectLabel: String,
    hasAudioTracks: Boolean,
    hasSubtitles: Boolean,
    audioLabel: String?,
    onSeek: (Long) -> Unit,
    onPrevious: () -> Unit,
    onNext: () -> Unit,
    onPause: () -> Unit,
    onFullscreen: () -> Unit,
    onAudio: () -> Unit,
    onSubtitle: () -> Unit,
    onSpeed: () -> Unit,
    onSettings: () -> Unit,
    onBack: () -> Unit,
    onSeekStarted: () -> Unit
) {
    Box(modifier = Modifier.fillMaxSize()) {
        // Top bar: gradient black -> transparent
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(90.dp)
                .align(Alignment.TopCenter)
                .background(
                    Brush.verticalGradient(listOf(Color.Black.copy(alpha = 0.70f), Color.Transparent))
                )
                .padding(start = 20.dp, top = 16.dp, end = 24.dp)
        ) {
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                Box(
                    modifier = Modifier
                        .size(40.dp)
                        .clip(CircleShape)
                        .background(Color.White.copy(alpha = 0.08f))
                        .border(1.dp, Color.White.copy(alpha = 0.12f), CircleShape)
                        .clickable { onBack() },
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        Icons.AutoMirrored.Filled.ArrowBack,
                        stringResource(2131820697),
                        Modifier.size(22.dp),
                        Color.White
                    )
                }
                Spacer(modifier = Modifier.width(14.dp))
                Text(
                    text = title,
                    color = Color.White,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.weight(1f)
                )
                Spacer(modifier = Modifier.width(12.dp))
                // onSettings is wired to the cast button here, so it is the cast button's action.
                CastButton(onSettings, null)
            }
        }

        // Center transport — Replay10, Play/Pause(72), Forward10
        Row(
            modifier = Modifier.align(Alignment.Center),
            horizontalArrangement = Arrangement.spacedBy(36.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The ±10 s buttons call onPrevious and onNext, which the screen wires to 10-second
            // relative seeks.
            CircleCtrlButton(Icons.Filled.Replay10, "-10s", 56.dp, onClick = onPrevious)
            CircleCtrlButton(
                if (isPlaying) Icons.Filled.Pause else Icons.Filled.PlayArrow,
                if (isPlaying) stringResource(2131821300) else stringResource(2131821301),
                72.dp, true, onPause
            )
            CircleCtrlButton(Icons.Filled.Forward10, "+10s", 56.dp, onClick = onNext)
        }

        // Bottom bar: gradient transparent -> black, scrubbar + buttons
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .background(
                    Brush.verticalGradient(listOf(Color.Transparent, Color.Black.copy(alpha = 0.85f)))
                )
                .padding(start = 32.dp, top = 28.dp, end = 32.dp, bottom = 16.dp)
        ) {
            Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
                ScrubBar(positionMs, durationMs, onSeek, onSeekStarted)

                Spacer(modifier = Modifier.height(12.dp))

                Row(
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The speed pill shows the float as given, for example "1.5x".
                    PillButton(Icons.Filled.Speed, "${speed}x", onSpeed)
                    // The audio pill appears only when hasAudioTracks is true, and uses a fixed
                    // string when no track is selected.
                    if (hasAudioTracks) {
                        PillButton(
                            Icons.AutoMirrored.Filled.VolumeUp,
                            audioLabel ?: stringResource(2131821289),
                            onAudio
                        )
                    }
                    if (hasSubtitles) {
                        PillButton(Icons.Filled.ClosedCaption, stringResource(2131821311), onSubtitle)
                    }
                    PillButton(Icons.Filled.AspectRatio, aspectLabel, onFullscreen)
                }
            }
        }
    }
}

/**
 * Tracks its own press state through an interaction source. Passing a null indication means the
 * only press feedback is the brighter background, border and content below.
 */
@Composable
private fun PillButton(icon: ImageVector, label: String, onClick: () -> Unit) {
    val src = remember { MutableInteractionSource() }
    val p by src.collectIsPressedAsState()
    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(8.dp))
            .background(Color.White.copy(alpha = if (p) 0.2f else 0.08f))
            .border(1.dp, Color.White.copy(alpha = if (p) 0.4f else 0.1f), RoundedCornerShape(8.dp))
            .clickable(src, null) { onClick() }
            .padding(horizontal = 14.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(icon, null, Modifier.size(18.dp), if (p) Color.White else Color.White.copy(alpha = 0.8f))
        Text(
            text = label,
            color = if (p) Color.White else Color.White.copy(alpha = 0.8f),
            fontSize = 13.sp,
            fontWeight = FontWeight.SemiBold,
            maxLines = 1
        )
    }
}

/**
 * When pressed, the button inverts to a white fill with a black icon. The icon is 32 dp for sizes
 * of 64 dp and up, so the 72 dp play button gets 32 dp, and 26 dp otherwise.
 */
@Composable
@JvmName("circleCtrlButton")
fun CircleCtrlButton(
    icon: ImageVector,
    desc: String,
    sizeDp: Dp,
    isBold: Boolean = false,
    onClick: () -> Unit
) {
    val src = remember { MutableInteractionSource() }
    val p by src.collectIsPressedAsState()
    Box(
        modifier = Modifier
            .size(sizeDp)
            .clip(CircleShape)
            .background(if (p) Color.White else Color.White.copy(alpha = 0.08f))
            .border(1.dp, if (p) Color.White else Color.White.copy(alpha = 0.12f), CircleShape)
            .clickable(src, null) { onClick() },
        contentAlignment = Alignment.Center
    ) {
        Icon(
            icon,
            desc,
            Modifier.size(if (sizeDp >= 64.dp) 32.dp else 26.dp),
            if (p) Color.Black else Color.White
        )
    }
}

@Composable
fun ScrubBar(positionMs: Long, durationMs: Long, onSeek: (Long) -> Unit, onSeekStarted: () -> Unit = {}) {
    // Holds the drag fraction while a drag is in progress and null otherwise. frac prefers it over
    // playback progress, so the bar follows the finger and polled position updates can't pull it
    // back mid-drag.
    val isDragging = remember { mutableStateOf<Float?>(null) }
    val progress = if (durationMs > 0) positionMs.toFloat() / durationMs else 0f
    val frac = isDragging.value ?: progress
    // Measured track width in pixels, starts at 1 to avoid dividing by zero
    val trackWidth = remember { mutableStateOf(1) }
    // The bar and thumb grow from 4 to 6 and 12 to 16 dp over 150 ms while dragging.
    val barH by animateFloatAsState(
        if (isDragging.value != null) 6f else 4f,
        tween(150, easing = EaseOut),
        label = "scrubH"
    )
    val thumbDp by animateFloatAsState(
        if (isDragging.value != null) 16f else 12f,
        tween(150, easing = EaseOut),
        label = "scrubThumb"
    )

    Column {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(24.dp)
                .pointerInput(durationMs) {
                    detectTapGestures { offset ->
                        if (durationMs > 0L) {
                            onSeekStarted()
                            // On a 600 px track, a tap at x=150 gives 0.25, which is 900,000 ms of
                            // a 3,600,000 ms video.
                            val fraction = (offset.x / trackWidth.value).coerceIn(0f, 1f)
                            onSeek((fraction * durationMs).toLong())
                        }
                    }
                }
                .pointerInput(durationMs) {
                    // A drag only previews the position. The seek happens once, at drag end, and a
                    // cancelled drag discards the preview without seeking.
                    detectHorizontalDragGestures(
                        onDragStart = { offset ->
                            onSeekStarted()
                            isDragging.value = (offset.x / trackWidth.value).coerceIn(0f, 1f)
                        },
                        onDragEnd = {
                            val fraction = isDragging.value
                            if (fraction != null && durationMs > 0L) {
                                onSeek((fraction * durationMs).toLong())
                            }
                            isDragging.value = null
                        },
                        onDragCancel = { isDragging.value = null }
                    ) { change, _ ->
                        change.consume()
                        isDragging.value = (change.position.x / trackWidth.value).coerceIn(0f, 1f)
                    }
                },
            contentAlignment = Alignment.CenterStart
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(barH.dp)
                    .then(Modifier.onSizeChanged { trackWidth.value = it.width })
                    .clip(RoundedCornerShape((barH / 2).dp))
                    .background(Color.White.copy(alpha = 0.18f))
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth(frac.coerceIn(0f, 1f))
                        .fillMaxHeight()
                        .clip(RoundedCornerShape((barH / 2).dp))
                        .background(getPalette().accent)
                )
            }
            // The thumb sits at the end of a box that is frac of the width wide, so its right edge
            // marks the progress point.
            Box(
                modifier = Modifier
                    .fillMaxWidth(frac.coerceIn(0f, 1f))
                    .fillMaxHeight()
            ) {
                Box(
                    modifier = Modifier
                        .size(thumbDp.dp)
                        .align(Alignment.CenterEnd)
                        .clip(CircleShape)
                        .background(Color.White)
                )
            }
        }
        Spacer(modifier = Modifier.height(6.dp))
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            // While dragging, the left label shows the time under the finger instead of the
            // playback position.
            Text(text = formatTime(if (isDragging.value != null && durationMs > 0) (isDragging.value!! * durationMs).toLong() else positionMs), color = Color.White.copy(alpha = 0.7f), fontSize = 12.sp)
            Text(text = formatTime(durationMs), color = Color.White.copy(alpha = 0.7f), fontSize = 12.sp)
        }
    }
}

/**
 * Formats as m:ss, or h:mm:ss from one hour up. 3,725,000 ms gives "1:02:05", 65,000 gives "1:05",
 * and zero or negative gives "0:00".
 */
fun formatTime(ms: Long): String {
    if (ms <= 0) return "0:00"
    val s = ms / 1000
    val h = s / 3600
    val m = (s % 3600) / 60
    val sec = s % 60
    return if (h > 0) String.format("%d:%02d:%02d", h, m, sec) else String.format("%d:%02d", m, sec)
}

/**
 * Sets the window back to BRIGHTNESS_OVERRIDE_NONE when the calling player screen leaves
 * composition, so the system brightness takes effect again.
 */
@Composable
internal fun SystemBrightnessOnExit() {
    val context = LocalContext.current
    DisposableEffect(context) {
        onDispose {
            val window = context.findHostActivity()?.window
            if (window != null) {
                val params = window.attributes
                params.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
                window.attributes = params
            }
        }
    }
}

/** Walks the ContextWrapper chain to the hosting Activity, or null when there is none. */
private fun Context.findHostActivity(): Activity? {
    var current: Context = this
    while (current is ContextWrapper) {
        if (current is Activity) return current
        current = current.baseContext
    }
    return null
}

/**
 * Drawn as a full-screen overlay inside the caller's Box, not as a platform dialog. Tapping the
 * dimmed backdrop calls onDismiss, and onSelect receives the tapped item's index in the items
 * list.
 */
@Composable
fun TrackSelectionDialog(
    title: String,
    items: List<TrackItem>,
    onSelect: (Int) -> Unit,
    onDismiss: () -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.75f))
            .clickable(remember { MutableInteractionSource() }, null) { onDismiss() },
        contentAlignment = Alignment.Center
    ) {
        // The panel's empty clickable consumes taps, so tapping inside it does not reach the
        // backdrop and dismiss the dialog.
        Column(
            modifier = Modifier
                .width(320.dp)
                .clip(RoundedCornerShape(16.dp))
                .background(Color(0xFF101015))
                .border(1.dp, Color.White.copy(alpha = 0.1f), RoundedCornerShape(16.dp))
                .clickable(remember { MutableInteractionSource() }, null, onClick = {})
                .padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(text = title, color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Bold)
            Spacer(modifier = Modifier.height(12.dp))

            // Display order of the items, grouped by language
            val order = remember(items) { with(LanguageCodes) { ArrayList(items.map { it.group }).sortByFirstOccurrence() } }
            // A header is counted for each run of equal non-null groups in display order. This is
            // the same rule the list below uses to emit headers.
            val headerCount = order.indices.count { pos ->
                val group = items[order[pos]].group
                group != null && (pos == 0 || items[order[pos - 1]].group != group)
            }
            // The height budgets 28 dp per header and 44 dp per row, capped at 320 dp, beyond
            // which the list scrolls. For example, 2 headers and 5 rows give 266 dp.
            val listHeight = headerCount * 28 + items.size * 44

            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .height((if (listHeight > 320) 320 else listHeight).dp),
                verticalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                // pos is the display position, used only for header decisions. index is the
                // original item position, and that is what onSelect receives.
                order.forEachIndexed { pos, index ->
                    val track = items[index]
                    val group = track.group
                    if (group != null && (pos == 0 || items[order[pos - 1]].group != group)) {
                        item { TrackGroupHeader(group) }
                    }
                    item {
                        TrackRow(
                            track.label,
                            track.isSelected,
                            track.detail,
                            track.recommended,
                            track.online,
                            track.loading,
                            track.info
                        ) { onSelect(index) }
                    }
                }
            }
        }
    }
}

@Composable
fun TrackGroupHeader(label: String) {
    Text(
        text = label,
        color = getPalette().accent.copy(alpha = 0.7f),
        fontSize = 12.sp,
        fontWeight = FontWeight.Bold,
        letterSpacing = 1.2.sp,
        modifier = Modifier.padding(start = 4.dp, top = 8.dp, bottom = 4.dp)
    )
}

/**
 * Renders one picker row. Pressed styling wins over selected for the background and border, and
 * the check icon appears only on selected rows.
 */
@Composable
fun TrackRow(label: String, selected: Boolean, detail: String?, recommended: Boolean, online: Boolean, loading: Boolean, enabled: Boolean, onClick: () -> Unit) {
    val src = remember { MutableInteractionSource() }
    val pressed by src.collectIsPressedAsState()
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(10.dp))
            .background(
                when {
                    pressed -> Color.White.copy(alpha = 0.15f)
                    selected -> getPalette().accent.copy(alpha = 0.1f)
                    else -> Color.Transparent
                }
            )
            .border(
                1.dp,
                when {
                    pressed -> Color.White.copy(alpha = 0.3f)
                    selected -> getPalette().accent.copy(alpha = 0.3f)
                    else -> Color.Transparent
                },
                RoundedCornerShape(10.dp)
            )
            .clickable(src, null) { onClick() }
            .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (selected) Icon(Icons.Filled.Check, null, Modifier.size(18.dp), getPalette().accent)
        Column(modifier = Modifier.weight(1f), horizontalAlignment = Alignment.Start) {
            Text(
                text = label,
                color = when {
                    // The label's color, size and line count check enabled first, then pressed,
                    // then selected. An enabled row therefore keeps the 50 %-alpha, 12 sp,
                    // two-line style whatever its press or selection state.
                    enabled -> Color.White.copy(alpha = 0.5f)
                    pressed -> Color.White
                    selected -> getPalette().accent
                    else -> Color.White.copy(alpha = 0.8f)
                },
                fontSize = if (enabled) 12.sp else 14.sp,
                fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
                maxLines = if (enabled) 2 else 1,
                overflow = TextOverflow.Ellipsis
            )
            if (detail != null) Text(text = detail, color = Color.White.copy(alpha = 0.4f), fontSize = 11.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
        if (recommended) RecommendedBadge()
        // The online mark appears for online or loading rows, and loading is passed through to it.
        if (online || loading) OnlineSubtitleMark(loading, Color.White.copy(alpha = 0.55f))
    }
}
