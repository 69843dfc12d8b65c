/*
 * A full-screen live TV player for phones, built with Jetpack Compose. PhonePlayerScreen collects
 * the view model's UI state, the active engine, the active controller's player state and the cast
 * state, then draws the video surface. It layers the toast, the brightness and volume sliders, the
 * buffering spinner, the error overlay, the controls, the track and PIN dialogs and the cast UI on
 * top. Local flags such as controlsVisible and showAudioDialog are changed by taps and callbacks
 * and by keyed LaunchedEffects, which hide the controls, clear the toast and close overlays while
 * playback is recovering. LivePlayerControls draws the top bar, the channel and play buttons and
 * the EPG panel. getProgressFraction turns a program's "HH:mm" slot into elapsed progress for both
 * the panel and the cast remote.
 */
package app.player.ui

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.VolumeUp
import androidx.compose.material.icons.filled.AspectRatio
import androidx.compose.material.icons.filled.ClosedCaption
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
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
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.media3.common.Format
import coil.compose.AsyncImage
import com.rallarex.player.R
import com.rallarex.player.phone.viewmodel.LiveTvViewModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.delay
import app.epg.state.EpgProgram
import app.cast.CastManager
import app.cast.CastState
import app.player.PlayerEngine
import app.player.PlayerErrorOverlay
import app.player.PlayerSurface
import app.player.VlcSurface as VlcPlayerSurface
import app.ui.lambdas.CastButton
import app.ui.lambdas.CastPickerDialog as CastDevicePicker
import app.ui.lambdas.CastRemoteOverlay
import app.ui2.PinDialog
import app.theme2.getPalette as playerColors
import app.ui2.LanguageCodes
import app.ui2.TrackRowData
import app.ui2.trackLabels

// ── Helper: elapsed share of a program's "HH:mm" time slot, 0..1 ────────────

fun getProgressFraction(prog: EpgProgram): Float {
    // Any exception during parsing or date math returns 0, so a malformed time string gives an
    // empty bar instead of a crash.
    return try {
        // Parsing "HH:mm" alone yields a time on the formatter's base date, so the date part has
        // to be replaced below before it can be compared with now.
        val sdf = SimpleDateFormat("HH:mm", Locale.getDefault())
        val now = Date()
        val start = sdf.parse(prog.start)
        val end = sdf.parse(prog.end)
        // parse can return null instead of throwing, so a null start or end also gives 0.
        if (start != null && end != null) {
            val cal = Calendar.getInstance()
            val todayYear = cal.get(Calendar.YEAR)
            val todayDay = cal.get(Calendar.DAY_OF_YEAR)
            // Copying today's year and day-of-year onto the parsed time keeps its hour and minute
            // but moves it onto today's date; the same Calendar is reused for the end time.
            cal.time = start; cal.set(Calendar.YEAR, todayYear); cal.set(Calendar.DAY_OF_YEAR, todayDay)
            var startMs = cal.timeInMillis
            cal.time = end; cal.set(Calendar.YEAR, todayYear); cal.set(Calendar.DAY_OF_YEAR, todayDay)
            var endMs = cal.timeInMillis
            // A slot ending at or before its start runs past midnight
            if (endMs <= startMs) endMs += 86_400_000L
            // Example at 00:30 for a 23:30–01:00 slot: after the wrap, start is 23:30 today and
            // end is 01:00 tomorrow. Now is before the start and before end minus a day (01:00
            // today), so both shift back a day and progress is 60/90 ≈ 0.67.
            val nowMs = now.time
            // After midnight, before today's end, the slot began yesterday
            if (nowMs < startMs && nowMs < endMs - 86_400_000L) {
                startMs -= 86_400_000L
                endMs -= 86_400_000L
            }
            // After the wrap step, end is always later than start by at most one day, so total is
            // positive whenever parsing succeeds.
            val total = endMs - startMs
            // Before the start the ratio is negative and clamps to 0, and after the end it clamps
            // to 1. For example, 20:15 in a 20:00–21:00 slot gives 15/60 = 0.25.
            if (total > 0) ((nowMs - startMs).toFloat() / total).coerceIn(0f, 1f) else 0f
        } else 0f
    } catch (_: Exception) { 0f }
}

// ── Phone Player Screen ───────────────────────────────────────────────────────

@Composable
fun PhonePlayerScreen(vm: LiveTvViewModel, onClose: () -> Unit) {
    // Each collectAsState here makes the screen recompose when the view model, engine or
    // controller publishes a new value.
    val uiState by vm.state.collectAsState()
    val engine by vm.activeEngine.collectAsState()
    // The controller reference is read directly rather than observed, while its state flow is
    // collected on the next line.
    val controller = vm.activeController
    val playerState by controller.state.collectAsState()
    // The aspect mode exposes a string resource id, which is resolved to text on each
    // recomposition and passed to the aspect chip.
    val resizeModeLabel = stringResource(controller.aspectState.collectAsState().value.labelRes)
    // Buffering with a non-zero retry count means an automatic retry is under way. During that
    // time the error overlay stays hidden and the effect below closes the controls and dialogs.
    val isRecovering = playerState.isBuffering && vm.playerManager.retryCount > 0

    // Controls start visible, so the auto-hide effect begins counting as soon as playback is
    // reported as playing.
    var controlsVisible by remember { mutableStateOf(true) }
    var toastMessage by remember { mutableStateOf<String?>(null) }
    var showAudioDialog by remember { mutableStateOf(false) }
    var showSubtitleDialog by remember { mutableStateOf(false) }
    val context = LocalContext.current
    SystemBrightnessOnExit()
    var showCastPicker by remember { mutableStateOf(false) }

    val castState by CastManager.state.collectAsState()
    // Holds the previous cast state, so the effect can tell a session that has just ended apart
    // from the first composition, where both values are null.
    var lastCastState by remember { mutableStateOf<CastState?>(null) }
    LaunchedEffect(castState) {
        // A change from some cast state to null means the session ended elsewhere, so local
        // playback resumes.
        if (lastCastState != null && castState == null) vm.resumeAfterCast()
        lastCastState = castState
    }

    var pinError by remember { mutableStateOf<String?>(null) }
    var pinAttempts by remember { mutableIntStateOf(0) }
    // Keyed on the channel that needs a PIN, so each new locked channel, or clearing the request,
    // resets the error text and the attempt count.
    LaunchedEffect(uiState.pinRequiredChannel) {
        pinError = null
        pinAttempts = 0
    }

    // The sliders bump this counter, and because it is an effect key, each adjustment restarts the
    // auto-hide countdown.
    var interactionCount by remember { mutableIntStateOf(0) }

    // Auto-hide the controls; any key change restarts the timer
    LaunchedEffect(controlsVisible, playerState.isPlaying, showAudioDialog, showSubtitleDialog, interactionCount) {
        // Controls auto-hide only while playing with no track dialog open. Pausing or opening a
        // dialog cancels the pending delay because the keys change.
        if (controlsVisible && playerState.isPlaying && !showAudioDialog && !showSubtitleDialog) {
            delay(4_000L)
            controlsVisible = false
        }
    }

    // Entering recovery clears every overlay at once, so only the video and the spinner remain
    // while the retry runs.
    LaunchedEffect(isRecovering) {
        if (isRecovering) {
            controlsVisible = false
            showAudioDialog = false
            showSubtitleDialog = false
            toastMessage = null
        }
    }

    // A new message changes the key, which cancels the old timer, so each distinct message stays
    // for a full two seconds.
    LaunchedEffect(toastMessage) {
        if (toastMessage != null) {
            delay(2_000L)
            toastMessage = null
        }
    }

    BackHandler {
        // Each back press closes only the top layer in this order. The screen closes only when no
        // picker, dialog or cast session is active.
        when {
            showCastPicker -> showCastPicker = false
            showAudioDialog -> showAudioDialog = false
            showSubtitleDialog -> showSubtitleDialog = false
            castState != null -> {
                vm.stopCasting()
                // Clearing lastCastState means that when the cast state drops to null after this
                // explicit stop, the effect above does not call resumeAfterCast.
                lastCastState = null
            }
            else -> onClose()
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black)
            .pointerInput(Unit) {
                // Taps that no child consumes toggle the controls. The buttons inside the controls
                // use clickable, so their taps do not reach this detector.
                detectTapGestures(onTap = { controlsVisible = !controlsVisible })
            }
    ) {
        // The channel is a loose map, so a missing channel, a missing stream_type or a value
        // without "radio" in any case all count as not radio.
        val isRadio = uiState.selectedChannel?.get("stream_type")?.toString()
            ?.contains("radio", ignoreCase = true) == true

        // VLC gets its own surface tied to the view model's VLC controller; every other engine
        // renders through playerManager.
        if (engine == PlayerEngine.VLC) {
            VlcPlayerSurface(vm.getVlcController(), Modifier.fillMaxSize())
        } else {
            // The radio flag is passed to the surface so it can treat audio-only streams
            // differently from video.
            PlayerSurface(vm.playerManager, Modifier.fillMaxSize(), false, isRadio)
        }

        // The toast is drawn after the video surface so it sits above it, centered on screen.
        toastMessage?.let { message ->
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Surface(
                    shape = RoundedCornerShape(12.dp),
                    color = Color.Black.copy(alpha = 0.7f)
                ) {
                    Text(
                        message,
                        Modifier.padding(horizontal = 20.dp, vertical = 12.dp),
                        color = Color.White,
                        fontSize = 14.sp
                    )
                }
            }
        }

        // The brightness slider sits on the left edge and fades in and out with the controls; any
        // change counts as an interaction.
        AnimatedVisibility(
            controlsVisible,
            Modifier.align(Alignment.CenterStart),
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            BrightnessSlider(onChange = { interactionCount++ })
        }
        // The volume slider mirrors the brightness slider on the right edge.
        AnimatedVisibility(
            controlsVisible,
            Modifier.align(Alignment.CenterEnd),
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            VolumeSlider(onChange = { interactionCount++ })
        }

        // The spinner shows on any buffering, including during recovery, when it is the only
        // overlay left.
        if (playerState.isBuffering) {
            Box(Modifier.fillMaxSize()) {
                CircularProgressIndicator(
                    modifier = Modifier.align(Alignment.Center).size(92.dp),
                    color = playerColors().accent,
                    strokeWidth = 3.dp
                )
            }
        }

        // Errors are held back while a retry is running. The overlay offers a retry of the current
        // channel or closing the screen.
        if (playerState.hasError && !isRecovering) {
            PlayerErrorOverlay(playerState.errorMessage, { vm.retryCurrentChannel() }, onClose)
        }

        // Controls stay hidden while an error is shown, so the error overlay's buttons do not
        // compete with them.
        AnimatedVisibility(
            controlsVisible && !playerState.hasError,
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            LivePlayerControls(
                vm = vm,
                channel = uiState.selectedChannel,
                epg = uiState.epgPrograms,
                isPlaying = playerState.isPlaying,
                aspectLabel = resizeModeLabel,
                showAudio = controller.audioTracks().size > 1,
                showSubtitles = controller.subtitleTracks().isNotEmpty(),
                audioLabel = controller.audioTracks().firstOrNull { it.selected }?.label,
                onPlayPause = { controller.togglePlayPause() },
                onPrevCh = { vm.playPreviousChannel() },
                onNextCh = { vm.playNextChannel() },
                onAspect = { controller.cycleResizeMode() },
                onVolume = { showAudioDialog = true },
                onCaption = { showSubtitleDialog = true },
                onCast = { showCastPicker = true },
                onBack = onClose
            )
        }

        // ── Audio track dialog ──────────────────────────────────────────────
        if (showAudioDialog) {
            // The track list is read once, and the dialog's indices point back into this same
            // list, so selection maps by position.
            val tracks = controller.audioTracks()
            val unknownLanguage = stringResource(R.string.player_unknown)
            val title = stringResource(R.string.player_audio_track)
            // trackLabels returns one entry per input row in the same order, which is why
            // labels[index] pairs with tracks[index].
            val labels = trackLabels(
                tracks.map { TrackRowData(it.label, it.language, isDefault = it.isDefault, id = it.id) }
            )
            val items = tracks.mapIndexed { index, track ->
                TrackItem(
                    labels[index].label,
                    track.selected,
                    detail = labels[index].detail
                )
            }
            // Choosing a track applies it and closes the dialog; dismissing only closes it.
            TrackSelectionDialog(
                title,
                items,
                { index ->
                    controller.selectAudioTrack(tracks[index])
                    showAudioDialog = false
                },
                { showAudioDialog = false }
            )
        }

        // ── Subtitle track dialog ───────────────────────────────────────────
        if (showSubtitleDialog) {
            val tracks = controller.subtitleTracks()
            val unknownLanguage = stringResource(R.string.player_unknown)
            // The subtitle rows pass forced and hearing-impaired flags so the labels can tell
            // otherwise identical tracks apart.
            val labels = trackLabels(
                tracks.map { TrackRowData(it.label, it.language, it.forced, it.hearingImpaired, id = it.id) }
            )
            val offLabel = stringResource(R.string.captions_off)
            // "Off" is selected when no subtitle track is
            val offItem = listOf(TrackItem(offLabel, tracks.none { it.selected }))
            val trackItems = tracks.mapIndexed { index, track ->
                TrackItem(
                    labels[index].label,
                    track.selected,
                    detail = labels[index].detail
                )
            }
            // "Off" is placed at index 0, so every real track sits one position after its index in
            // tracks.
            val items = offItem + trackItems
            val title = stringResource(R.string.player_subtitles)
            // Index 0 disables subtitles, and any other index is shifted back by one. For example,
            // row 2 selects tracks[1].
            TrackSelectionDialog(
                title,
                items,
                { index ->
                    if (index == 0) controller.disableSubtitles()
                    else controller.selectSubtitleTrack(tracks[index - 1])
                    showSubtitleDialog = false
                },
                { showSubtitleDialog = false }
            )
        }

        // ── Parental PIN dialog ─────────────────────────────────────────────
        val wrongPinMessage = stringResource(R.string.pin_wrong)
        // The wrong-PIN text is resolved above during composition because stringResource cannot be
        // called inside the submit callback.
        uiState.pinRequiredChannel?.let { channel ->
            PinDialog(
                stringResource(R.string.pin_title),
                pinError,
                pinAttempts,
                { pin ->
                    if (vm.authRepo.verifyPin(pin)) {
                        // A correct PIN plays the locked channel through the view model; the
                        // dialog's visibility follows pinRequiredChannel.
                        vm.playLockedChannel(channel)
                    } else {
                        // A wrong PIN shows the error and counts the attempt. Both reset only when
                        // pinRequiredChannel changes.
                        pinError = wrongPinMessage
                        pinAttempts++
                    }
                },
                { vm.clearPinRequired() }
            )
        }

        // ── Cast remote ─────────────────────────────────────────────────────
        castState?.let { cast ->
            val current = uiState.epgPrograms.firstOrNull { it.isActive }
            // The upcoming program is the entry right after the first active one; getOrNull yields
            // null when the active program is last.
            val currentIndex = uiState.epgPrograms.indexOfFirst { it.isActive }
            val upcoming = if (currentIndex >= 0) uiState.epgPrograms.getOrNull(currentIndex + 1) else null
            val nowText = current?.let { "${it.start}  ${it.title}" }
            val nextText = upcoming?.let { "${it.start}  ${it.title}" }
            // Progress is recomputed on every recomposition here, using the same "HH:mm" logic as
            // the bottom panel.
            val progress = current?.let { getProgressFraction(it) }
            val logoUrl = uiState.selectedChannel?.get("stream_icon")?.toString()
            // The remote receives cast state, channel callbacks wired to previous and next
            // channel, and now/next text formatted as "start  title" with the channel logo.
            CastRemoteOverlay(
                cast,
                {},
                {},
                {},
                {},
                {},
                { vm.playPreviousChannel() },
                { vm.playNextChannel() },
                nowPlaying = nowText,
                upNext = nextText,
                progress = progress,
                logoUrl = logoUrl
            )
        }

        if (showCastPicker) {
            CastDevicePicker(
                { showCastPicker = false },
                { device ->
                    showCastPicker = false
                    // The picker is closed before casting starts, and the activity context is
                    // passed to the view model for the session.
                    vm.startCasting(context, device)
                }
            )
        }
    }
}

// ── Circle Control Button ─────────────────────────────────────────────────────

/**
 * Reusable circle button with press feedback.
 *
 * When pressed: white background and border, black content.
 * When idle: translucent white background and border, white content.
 */
@Composable
@JvmName("circleCtrlButton")
fun CircleCtrlButton(
    icon: ImageVector, desc: String, size: Dp, tinted: Boolean = false,
    containerAlphaText: String? = null,
    onClick: () -> Unit
) {
    // Press state comes from the interaction source. Indication is null, so the color swap below
    // is the only press feedback.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()
    val bgColor = if (isPressed) Color.White else Color.White.copy(alpha = 0.08f)
    val iconColor = if (isPressed) Color.Black else Color.White
    val borderColor = if (isPressed) Color.White else Color.White.copy(alpha = 0.12f)

    // The clip comes before background and border, so both follow the circle, and the whole circle
    // is the touch target.
    Box(
        modifier = Modifier
            .size(size)
            .clip(CircleShape)
            .background(bgColor)
            .border(1.dp, borderColor, CircleShape)
            .clickable(
                interactionSource = interactionSource, indication = null
            ) { onClick() },
        contentAlignment = Alignment.Center
    ) {
        // With a caption, a fixed 24dp icon is stacked over 10sp bold text, as used for the "CH"
        // channel buttons.
        if (containerAlphaText != null) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Icon(icon, desc, Modifier.size(24.dp), iconColor)
                Text(
                    containerAlphaText, color = iconColor, fontSize = 10.sp,
                    fontWeight = FontWeight.Bold, lineHeight = 10.sp
                )
            }
        } else {
            // Without a caption, buttons of 64dp or more get a 32dp icon and smaller ones 26dp.
            // The 72dp play button therefore gets 32dp, and a 56dp button would get 26dp.
            Icon(icon, desc, Modifier.size(if (size >= 64.dp) 32.dp else 26.dp), iconColor)
        }
    }
}

// ── Pill Button for the top bar ───────────────────────────────────────────────

/**
 * Pill-shaped button with icon + label.
 * When pressed: border white alpha 0.4, bg white alpha 0.2, icon + text white.
 * When idle: border white(alpha 0.1), bg white(alpha 0.08), icon + text white(alpha 0.8).
 */
@Composable
private fun PillButton(icon: ImageVector, label: String, onClick: () -> Unit) {
    // Same press tracking as the circle button, with no ripple.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()
    val borderClr = if (isPressed) Color(0xFFFFFFFF).copy(alpha = 0.4f)
                    else Color(0xFFFFFFFF).copy(alpha = 0.1f)
    val bgClr = if (isPressed) Color(0xFFFFFFFF).copy(alpha = 0.2f)
                else Color(0xFFFFFFFF).copy(alpha = 0.08f)
    val contentClr = if (isPressed) Color.White else Color.White.copy(alpha = 0.8f)

    // Padding comes after clickable, so the padded area is also tappable; clip and border share
    // the 8dp rounded shape.
    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(8.dp))
            .background(bgClr)
            .border(1.dp, borderClr, RoundedCornerShape(8.dp))
            .clickable(interactionSource, null) { onClick() }
            .padding(horizontal = 14.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        // The icon has no content description because the label text next to it names the action.
        Icon(icon, null, Modifier.size(18.dp), contentClr)
        Text(label, color = contentClr, fontSize = 13.sp, fontWeight = FontWeight.SemiBold, maxLines = 1)
    }
}

// ── Live TV Controls ──────────────────────────────────────────────────────────

@Composable
fun LivePlayerControls(
    vm: LiveTvViewModel,
    channel: Map<String, Any?>?,
    epg: List<EpgProgram>,
    isPlaying: Boolean,
    aspectLabel: String,
    showAudio: Boolean,
    showSubtitles: Boolean,
    audioLabel: String?,
    onPlayPause: () -> Unit,
    onPrevCh: () -> Unit,
    onNextCh: () -> Unit,
    onAspect: () -> Unit,
    onVolume: () -> Unit,
    onCaption: () -> Unit,
    onCast: () -> Unit,
    onBack: () -> Unit
) {
    // The controls overlay has three layers. A top gradient bar holds back, track, aspect and cast
    // actions; the center row holds channel up, play/pause and channel down; a bottom gradient
    // panel shows the channel card, now/next EPG and progress.
    Box(Modifier.fillMaxSize()) {
        // ── TOP GRADIENT ────────────────────────────────────────────────────
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(90.dp)
                .align(Alignment.TopCenter)
                .background(
                    Brush.verticalGradient(
                        colors = listOf(Color.Black.copy(alpha = 0.7f), Color.Transparent)
                    )
                )
                .padding(start = 20.dp, top = 16.dp, end = 20.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // Back button — circle
            Box(
                Modifier
                    .size(40.dp)
                    .clip(CircleShape)
                    .background(Color.White.copy(alpha = 0.08f))
                    .border(1.dp, Color.White.copy(alpha = 0.12f), CircleShape)
                    .clickable(onClick = onBack),
                contentAlignment = Alignment.Center
            ) {
                // The back button is styled like an idle CircleCtrlButton but uses the default
                // ripple and has no press color swap.
                Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.back), Modifier.size(22.dp), Color.White)
            }

            // Audio, subtitles, aspect ratio and cast
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // The pill shows the selected audio track's label when one exists, so the current
                // choice is visible without opening the dialog.
                if (showAudio) {
                    PillButton(
                        Icons.AutoMirrored.Filled.VolumeUp,
                        audioLabel ?: stringResource(R.string.player_audio),
                        onVolume
                    )
                }
                if (showSubtitles) {
                    PillButton(Icons.Filled.ClosedCaption, stringResource(R.string.player_subtitles), onCaption)
                }
                // Tapping the aspect chip calls onAspect, and the caller passes in the new label
                // after the mode cycles.
                Row(
                    modifier = Modifier
                        .clip(RoundedCornerShape(20.dp))
                        .background(Color.White.copy(alpha = 0.08f))
                        .border(1.dp, Color.White.copy(alpha = 0.12f), RoundedCornerShape(20.dp))
                        .clickable { onAspect() }
                        .padding(horizontal = 12.dp, vertical = 9.dp),
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        Icons.Filled.AspectRatio, stringResource(R.string.player_aspect_ratio),
                        Modifier.size(18.dp), Color.White
                    )
                    Text(aspectLabel, color = Color.White, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
                }
                CastButton(onCast, null)
            }
        }

        // ── CENTER: Channel ▲ | Play/Pause | Channel ▼ ─────────────────────
        Row(
            modifier = Modifier.align(Alignment.Center),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Channel up maps to the previous channel, with a "CH" caption under the arrow.
            CircleCtrlButton(Icons.Default.KeyboardArrowUp, stringResource(R.string.player_prev_channel),
                size = 56.dp, tinted = false, containerAlphaText = "CH", onClick = onPrevCh)
            Spacer(Modifier.width(36.dp))
            // The icon and its description both follow isPlaying, so the button shows pause while
            // playing and play while paused.
            CircleCtrlButton(
                icon = if (isPlaying) Icons.Default.Pause else Icons.Default.PlayArrow,
                desc = stringResource(if (isPlaying) R.string.pause else R.string.play),
                size = 72.dp, tinted = true,
                onClick = onPlayPause
            )
            Spacer(Modifier.width(36.dp))
            CircleCtrlButton(Icons.Default.KeyboardArrowDown, stringResource(R.string.player_next_channel),
                size = 56.dp, tinted = false, containerAlphaText = "CH", onClick = onNextCh)
        }

        // The current program is the first active entry, and the next one is the following entry;
        // the bounds check leaves next null at the end of the list.
        val nowIdx = epg.indexOfFirst { it.isActive }
        val now = if (nowIdx >= 0) epg[nowIdx] else null
        val next = if (nowIdx >= 0 && nowIdx + 1 < epg.size) epg[nowIdx + 1] else null

        // ── BOTTOM: EPG Panel with Progress ─────────────────────────────────
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .background(
                    Brush.verticalGradient(
                        colors = listOf(Color.Transparent, Color(0xF0000000))
                    )
                )
                .padding(start = 32.dp, top = 28.dp, end = 32.dp, bottom = 14.dp)
        ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Channel card — icon + name/resolution
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // A blank or missing icon URL becomes null, so Coil shows the fallback logo. A URL
                // that fails to load shows the same logo through error.
                val imageUrl = channel?.get("stream_icon")?.toString()?.takeIf { it.isNotBlank() }

                // Channel icon
                AsyncImage(
                    model = imageUrl,
                    contentDescription = null,
                    modifier = Modifier
                        .size(40.dp)
                        .clip(RoundedCornerShape(8.dp)),
                    error = painterResource(R.drawable.app_logo),
                    fallback = painterResource(R.drawable.app_logo),
                    contentScale = ContentScale.Fit
                )

                Spacer(Modifier.width(12.dp))

                // Stream name + resolution
                Column(modifier = Modifier.weight(1f)) {
                    // A missing channel or name renders as empty text rather than failing.
                    val streamName = channel?.get("name")?.toString() ?: ""
                    Text(
                        streamName,
                        color = Color.White,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                    // The video format is read straight from the player. Any exception, or a null
                    // player, leaves the resolution line out.
                    val videoFormat: Format? = try { vm.playerManager.player?.videoFormat } catch (_: Exception) { null }
                    val w = videoFormat?.width ?: -1
                    val h = videoFormat?.height ?: -1
                    // Missing dimensions become -1 and fail this check, so a line such as
                    // "1920×1080" appears only with both sides known.
                    if (w > 0 && h > 0) {
                        Text("${w}×${h}", color = Color.White.copy(alpha = 0.5f), fontSize = 11.sp)
                    }
                }
            }

            Spacer(Modifier.height(8.dp))

            // Current and next EPG entries
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                // When there is no current entry, a weighted spacer takes its place, so the next
                // entry stays pushed to the right edge.
                if (now != null) {
                    Text(
                        "${now!!.start}  ${now!!.title}",
                        modifier = Modifier.weight(1f),
                        color = Color.White.copy(alpha = 0.8f),
                        fontSize = 12.sp,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                } else {
                    // Placeholder when no EPG
                    Spacer(Modifier.weight(1f))
                }

                // Next program to the right, with margin
                if (next != null) {
                    Text(
                        "${next!!.start}  ${next!!.title}",
                        color = Color.White.copy(alpha = 0.5f),
                        fontSize = 12.sp,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        modifier = Modifier.padding(start = 16.dp)
                    )
                }
            }

            Spacer(Modifier.height(6.dp))

            // Progress bar below current EPG entry
            if (now != null) {
                // Keyed on start and end, the fraction is computed once per program and reused
                // across recompositions until the program changes.
                val progress = remember(now!!.start, now!!.end) {
                    getProgressFraction(now!!)
                }

                // The 3dp track is a faint white bar, and the accent-colored fill is drawn inside
                // it.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(3.dp)
                        .clip(RoundedCornerShape(2.dp))
                        .background(Color.White.copy(alpha = 0.2f))
                ) {
                    // fillMaxWidth takes the 0–1 fraction directly, so a progress of 0.25 fills a
                    // quarter of the track's width.
                    Box(
                        modifier = Modifier
                            .fillMaxHeight()
                            .fillMaxWidth(progress)
                            .clip(RoundedCornerShape(2.dp))
                            .background(playerColors().accent)
                    )
                }
            }
        }
        }
    }
}
