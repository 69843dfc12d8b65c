/*
 * Draws the player overlay: a bottom bar with a title, four pill buttons, a scrub bar and three
 * round transport buttons, plus full-screen list dialogs for audio tracks, subtitles and playback
 * speed. PlayerControlOverlay owns the dialog flags and the focus requesters. It reads track and
 * speed lists from PlaybackControls and writes selections back through it. When a dialog closes,
 * it asks the host to show the overlay again and returns focus to the button that opened that
 * dialog. The buttons, scrub bar and dialog rows handle D-pad input themselves, acting on the
 * release of Enter or the center key, and the scrub bar turns Left and Right into clamped seeks
 * whose step grows while a direction is repeated. trackSelectionDialog regroups rows for display
 * but reports the caller's original item index, and the subtitle dialog relies on this to map a
 * pick back to off, embedded or online entries.
 */
package app.ui2

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.EaseOut
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusGroup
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
import androidx.compose.material.icons.filled.Audiotrack
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.SkipNext
import androidx.compose.material.icons.filled.SkipPrevious
import androidx.compose.material.icons.filled.Speed
import androidx.compose.material.icons.filled.Subtitles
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
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.R
import app.auth.OnlineSubtitle
import app.player.OnlineSubtitleState
import app.player.PlaybackControls
import app.theme2.withTonalAlpha as onColorFor
import app.theme2.palette

/**
 * Player control overlay with scrub bar, transport buttons and the audio, subtitle and
 * playback speed selection dialogs.
 */
@Composable
fun PlayerControlOverlay(
        title: String,
        playerManager: PlaybackControls,
        progress: Long,
        duration: Long,
        isPlaying: Boolean,
        onSeekBack: () -> Unit,
        onSeekForward: () -> Unit,
        onTogglePlayPause: () -> Unit,
        onBack: () -> Unit,
        showControls: Boolean,
        onShowOverlay: () -> Unit,
        modifier: Modifier = Modifier,
        onlineSubtitles: OnlineSubtitleState,
        onOptionsClick: () -> Unit,
        onOnlineSubtitleSelect: (OnlineSubtitle) -> Unit,
        onSearchSubtitles: () -> Unit,
) {
    // The dialog flags live here rather than in the dialogs, so every close path must clear its
    // own flag and also set restoreFocus.
    var showAudioDialog by remember { mutableStateOf(false) }
    var showSubtitleDialog by remember { mutableStateOf(false) }
    // File id of an online subtitle that was requested but not yet reported as applied; while it
    // is non-null, a pick in the subtitle dialog leaves the dialog open.
    var pendingSubtitleId by remember { mutableStateOf<Long?>(null) }
    var showSpeedDialog by remember { mutableStateOf(false) }
    val playerState = playerManager.playbackState().collectAsState()

    // ── Focus requesters ──
    val audioFocus = remember { FocusRequester() }
    val subtitleFocus = remember { FocusRequester() }
    val speedFocus = remember { FocusRequester() }
    // playFocus receives the first focus when the controls appear. scrubFocus is the Down target
    // of the pill row and the Up target of the round buttons, which links the three rows for D-pad
    // travel.
    val playFocus = remember { FocusRequester() }
    val rewFocus = remember { FocusRequester() }
    val fwdFocus = remember { FocusRequester() }
    val scrubFocus = remember { FocusRequester() }

    // Button that gets focus back after a dialog closes
    var restoreFocus by remember { mutableStateOf<FocusRequester?>(null) }
    // Keyed on restoreFocus, so each assignment made on a dialog close path starts a new focus
    // request for that button.
    LaunchedEffect(restoreFocus) {
        val target = restoreFocus ?: return@LaunchedEffect
        // requestFocus throws IllegalStateException when the requester is not attached, for
        // example while the controls are hidden and the button is not composed; in that case the
        // request is simply dropped.
        try {
            target.requestFocus()
        } catch (_: IllegalStateException) {
        }
        // Resetting to null lets the same requester be assigned again later and still restart the
        // effect; the restart caused by null returns at once.
        restoreFocus = null
    }

    // Request focus on the play button when the controls become visible
    var initialFocusDone by remember { mutableStateOf(false) }
    // Keyed on showControls. initialFocusDone is only ever set to true here, so the play button is
    // focused just the first time the controls become visible while this composable stays in
    // composition.
    LaunchedEffect(showControls) {
        if (showControls && !initialFocusDone) {
            try {
                playFocus.requestFocus()
            } catch (_: IllegalStateException) {
            }
            initialFocusDone = true
        }
    }

    // Only the bottom bar fades in and out; the dialogs below sit outside AnimatedVisibility, so
    // they stay on screen even when showControls turns false.
    AnimatedVisibility(
            visible = showControls,
            enter = fadeIn(animationSpec = tween(200)),
            exit = fadeOut(animationSpec = tween(300))
    ) {
        Box(
                modifier = modifier.fillMaxSize()
        ) {
            // ── Bottom bar ──
            Column(
                    modifier = Modifier.align(Alignment.BottomCenter)
                            .fillMaxWidth()
                            .padding(horizontal = 32.dp, vertical = 14.dp)
            ) {
                // A blank title drops both the text and its spacer, so the pill row moves up by
                // the spacer height.
                if (title.isNotBlank()) {
                    Text(
                            text = title,
                            color = palette.textPrimary,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Medium,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                    )
                    Spacer(Modifier.height(8.dp))
                }

                // Pill buttons row
                Row(
                        modifier = Modifier.fillMaxWidth()
                                .padding(vertical = 8.dp),
                        horizontalArrangement = Arrangement.spacedBy(6.dp, Alignment.CenterHorizontally),
                        verticalAlignment = Alignment.CenterVertically
                ) {
                    // All four pills send Down to the scrub bar; the first three also register the
                    // requesters that their dialogs restore focus to.
                    overlayPillButton(Icons.Filled.Audiotrack, stringResource(R.string.action_tracks),
                            focusRequester = audioFocus, downFocus = scrubFocus,
                            onClick = { showAudioDialog = true })
                    // Opening subtitles also calls onSearchSubtitles, so online results are
                    // requested each time this dialog is opened.
                    overlayPillButton(Icons.Filled.Subtitles, stringResource(R.string.player_option_subtitles),
                            focusRequester = subtitleFocus, downFocus = scrubFocus,
                            onClick = { showSubtitleDialog = true; onSearchSubtitles() })
                    overlayPillButton(Icons.Filled.Speed, stringResource(R.string.player_speed_title),
                            focusRequester = speedFocus, downFocus = scrubFocus,
                            onClick = { showSpeedDialog = true })
                    // This pill has no focus requester, so no dialog returns focus to it.
                    overlayPillButton(Icons.Filled.MoreVert, stringResource(R.string.player_more_options),
                            downFocus = scrubFocus, onClick = onOptionsClick)
                }

                // Scrub bar with visible timestamps
                scrubBar(
                        progress = progress,
                        duration = duration,
                        onSeek = { target -> playerManager.seekTo(target) },
                        onCommit = onShowOverlay,
                        focusRequester = scrubFocus,
                        upFocus = audioFocus,
                        downFocus = playFocus
                )

                // Center: play + skip
                Row(
                        modifier = Modifier.fillMaxWidth()
                                .padding(vertical = 14.dp),
                        horizontalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterHorizontally),
                        verticalAlignment = Alignment.CenterVertically
                ) {
                    // All three round buttons send Up to the scrub bar and set no Down target, so
                    // Down from this row falls back to the default focus search.
                    overlayCircleButton(Icons.Filled.SkipPrevious, stringResource(R.string.a11y_rewind_10), 48.dp,
                            focusRequester = rewFocus, upFocus = scrubFocus, downFocus = null,
                            onClick = onSeekBack)
                    // Only the icon and its spoken description follow isPlaying; the same toggle
                    // callback is used in both states.
                    overlayCircleButton(
                            icon = if (isPlaying) Icons.Filled.Pause else Icons.Filled.PlayArrow,
                            contentDescription = stringResource(
                                if (isPlaying) R.string.a11y_pause else R.string.a11y_play
                            ),
                            size = 64.dp,
                            focusRequester = playFocus,
                            upFocus = scrubFocus,
                            downFocus = null,
                            onClick = onTogglePlayPause
                    )
                    overlayCircleButton(Icons.Filled.SkipNext, stringResource(R.string.a11y_forward_10), 48.dp,
                            focusRequester = fwdFocus, upFocus = scrubFocus, downFocus = null,
                            onClick = onSeekForward)
                }
            }
        }
    }

    // Built only while the flag is set, so audioTracks() is read again on each recomposition of
    // this block rather than once when the dialog opens.
    if (showAudioDialog) {
        val dialogTitle = stringResource(R.string.player_audio_title)
        val audioTracks = playerManager.audioTracks()
        val unknownLanguage = stringResource(R.string.player_unknown_language)
        // labels is indexed in step with audioTracks below, so it must hold one entry per track in
        // the same order.
        val labels = rememberTrackLabels(
                audioTracks.map {
                    DisplayTrack(
                            label = it.label,
                            language = it.language,
                            isAudioDescription = it.isAudioDescription,
                            format = it.format
                    )
                }
        )
        // Item order equals audioTracks order, so the index passed to onSelect can go straight to
        // selectAudioTrack even though the dialog may show the rows regrouped.
        val items = audioTracks.mapIndexed { index, track ->
            TrackItem(
                    label = labels[index].label,
                    isSelected = track.isSelected,
                    group = LanguageCodes.displayName(track.language, unknownLanguage),
                    detail = labels[index].hint
            )
        }
        // Select and dismiss both close the dialog, send focus back to the audio pill and call
        // onShowOverlay; select also applies the chosen track first.
        trackSelectionDialog(
                title = dialogTitle,
                items = items,
                onSelect = { index ->
                    playerManager.selectAudioTrack(index)
                    showAudioDialog = false
                    restoreFocus = audioFocus
                    onShowOverlay()
                },
                onDismiss = {
                    showAudioDialog = false
                    restoreFocus = audioFocus
                    onShowOverlay()
                }
        )
    }

    // Close the subtitle dialog once the requested online subtitle is applied
    LaunchedEffect(onlineSubtitles.selectedId, onlineSubtitles.status, pendingSubtitleId) {
        // Returns at once when no online subtitle is awaited.
        val pending = pendingSubtitleId ?: return@LaunchedEffect
        // Matches on file id only; status is a key just so that a status change re-runs this
        // check.
        if (onlineSubtitles.selectedId == pending) {
            // Clears the pending id, then performs the same close steps as a direct pick of an
            // embedded track.
            pendingSubtitleId = null
            showSubtitleDialog = false
            restoreFocus = subtitleFocus
            onShowOverlay()
        }
    }

    if (showSubtitleDialog) {
        val subtitleTracks = playerManager.subtitleTracks()
        // An applied online subtitle overrides the embedded marks below: while selectedId is
        // non-null, Off and every embedded row show as unselected.
        val onlineApplied = onlineSubtitles.selectedId != null
        // onlineEntries is kept alongside the items so that onSelect can reach each online row's
        // subtitle by position.
        val onlineEntries = onlineSubtitleRows(onlineSubtitles)
        val unknownLanguage = stringResource(R.string.player_unknown_language)
        val labels = rememberTrackLabels(
                subtitleTracks.map {
                    DisplayTrack(
                            label = it.label,
                            language = it.language,
                            isForced = it.isForced,
                            isSdh = it.isSdh,
                            format = it.format
                    )
                }
        )
        val offLabel = stringResource(R.string.common_off)
        // Off is selected only when no embedded track is selected and no online subtitle is
        // applied; it always occupies index 0 of items.
        val offItem = listOf(
                TrackItem(
                        label = offLabel,
                        isSelected = subtitleTracks.none { it.isSelected } && !onlineApplied
                )
        )
        // Embedded rows keep the order of subtitleTracks, so labels[index] and the index - 1
        // mapping in onSelect line up.
        val embeddedItems = subtitleTracks.mapIndexed { index, track ->
            TrackItem(
                    label = labels[index].label,
                    isSelected = track.isSelected && !onlineApplied,
                    group = LanguageCodes.displayName(track.language, unknownLanguage),
                    detail = labels[index].hint
            )
        }
        // An entry with no subtitle becomes an info row with no group; choosing it runs a new
        // search instead of selecting anything.
        val onlineItems = onlineEntries.map { entry ->
            val subtitle = entry.subtitle
            TrackItem(
                    label = entry.label,
                    isSelected = entry.isSelected,
                    online = subtitle != null,
                    loading = entry.isLoading,
                    info = subtitle == null,
                    group = subtitle?.let { LanguageCodes.displayName(it.language, unknownLanguage) },
                    recommended = entry.recommended
            )
        }
        // Index layout: 0 is Off, 1..n are the n embedded tracks, and the rest are online entries;
        // onSelect decodes indices with this same layout.
        val items = offItem + embeddedItems + onlineItems
        val dialogTitle = stringResource(R.string.player_subtitles_title)
        trackSelectionDialog(
                title = dialogTitle,
                items = items,
                onSelect = { index ->
                    val embeddedCount = subtitleTracks.size
                    when {
                        // With 2 embedded tracks, index 0 turns subtitles off, index 2 selects
                        // embedded track 1, and index 3 reaches online entry 0 through 3 - 1 - 2.
                        index == 0 -> playerManager.disableSubtitles()
                        index <= embeddedCount -> playerManager.selectSubtitleTrack(index - 1)
                        else -> {
                            // The online entry is found by its position in onlineEntries, the same
                            // list the rows were built from in this composition.
                            val subtitle = onlineEntries[index - 1 - embeddedCount].subtitle
                            if (subtitle != null) {
                                // The awaited id is recorded before the callback so that the check
                                // after this when block sees it.
                                pendingSubtitleId = subtitle.fileId
                                onOnlineSubtitleSelect(subtitle)
                            } else {
                                // The search path leaves pendingSubtitleId as it was.
                                onSearchSubtitles()
                            }
                        }
                    }
                    if (pendingSubtitleId == null) {
                        // Runs only when nothing is pending after the branch above, so picking an
                        // online subtitle keeps the dialog open until the apply effect sees
                        // selectedId match.
                        showSubtitleDialog = false
                        restoreFocus = subtitleFocus
                        onShowOverlay()
                    }
                },
                onDismiss = {
                    pendingSubtitleId = null
                    showSubtitleDialog = false
                    restoreFocus = subtitleFocus
                    onShowOverlay()
                }
        )
    }

    // Speeds and the current speed are read on each recomposition while the dialog is open; a list
    // index maps directly into speeds.
    if (showSpeedDialog) {
        val speeds = playerManager.playbackSpeeds()
        val currentSpeed = playerManager.currentSpeed()
        val dialogTitle = stringResource(R.string.player_speed_title)
        // Speeds are matched within 0.01 rather than by equality, so a current speed of 1.2500001
        // still marks the 1.25 row. Labels are the number with an x suffix, for example 1.5x.
        val items = speeds.map { speed ->
            val diff = speed - currentSpeed
            TrackItem(
                    label = "${speed}x",
                    isSelected = diff > -0.01f && diff < 0.01f
            )
        }
        // Select and dismiss both close the dialog, return focus to the speed pill and call
        // onShowOverlay; select also applies speeds[index].
        trackSelectionDialog(
                title = dialogTitle,
                items = items,
                onSelect = { index ->
                    playerManager.setPlaybackSpeed(speeds[index])
                    showSpeedDialog = false
                    restoreFocus = speedFocus
                    onShowOverlay()
                },
                onDismiss = {
                    showSpeedDialog = false
                    restoreFocus = speedFocus
                    onShowOverlay()
                }
        )
    }
}

// ══════════════════════════════════════════════════════════════════════════════
// Buttons
// ══════════════════════════════════════════════════════════════════════════════

@Composable
@JvmName("overlayCircleButton")
fun overlayCircleButton(
        icon: ImageVector,
        contentDescription: String,
        size: Dp,
        highlighted: Boolean = false,
        focusRequester: FocusRequester?,
        upFocus: FocusRequester?,
        downFocus: FocusRequester?,
        leftFocus: FocusRequester? = null,
        rightFocus: FocusRequester? = null,
        onClick: () -> Unit
) {
    // This focus flag drives the background, border and icon tint; only onFocusChanged sets it.
    var focused by remember { mutableStateOf(false) }
    // A focused button fades to solid white over 150 ms, and the icon below switches to black so
    // it stays visible against it.
    val background by animateColorAsState(
            if (focused) Color.White else Color.White.copy(alpha = 0.08f),
            animationSpec = tween(durationMillis = 150, easing = EaseOut),
            label = "circBg"
    )
    // When no neighbours are given, focusProperties is left out and the default D-pad search
    // applies; each non-null neighbour overrides only its own direction.
    val hasNeighbours = upFocus != null || downFocus != null || leftFocus != null || rightFocus != null
    // onFocusChanged, focusRequester, focusProperties and the key handler come before focusable so
    // that they act on the focus node it creates; clip comes before background so the fill is
    // circular.
    Box(
            modifier = Modifier.size(size)
                    .clip(CircleShape)
                    .background(background)
                    .border(
                            if (focused) 2.dp else 1.dp,
                            if (focused) Color.White else Color.White.copy(alpha = 0.12f),
                            CircleShape
                    )
                    .onFocusChanged { focused = it.isFocused }
                    .then(if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier)
                    .then(
                            if (hasNeighbours) {
                                Modifier.focusProperties {
                                    if (upFocus != null) up = upFocus
                                    if (downFocus != null) down = downFocus
                                    if (leftFocus != null) left = leftFocus
                                    if (rightFocus != null) right = rightFocus
                                }
                            } else {
                                Modifier
                            }
                    )
                    .onPreviewKeyEvent { event ->
                        if (event.type == KeyEventType.KeyUp &&
                                (event.key == Key.DirectionCenter || event.key == Key.Enter)) {
                            // Acts on the release of Enter or the D-pad center and consumes it;
                            // the chain has no click modifier, so this key handler is the way the
                            // button is activated.
                            onClick()
                            true
                        } else {
                            false
                        }
                    }
                    .focusable(),
            contentAlignment = Alignment.Center
    ) {
        // The icon is 32 dp for buttons of 64 dp or larger and 26 dp otherwise, so the 64 dp play
        // button gets the larger glyph.
        Icon(
                imageVector = icon,
                contentDescription = contentDescription,
                modifier = Modifier.size(if (size >= 64.dp) 32.dp else 26.dp),
                tint = if (focused) Color.Black else Color.White
        )
    }
}

/**
 * Rounded label button for the top row. Only Down can be redirected, and like the round button it
 * acts on the release of Enter or the center key.
 */
@Composable
fun overlayPillButton(
        icon: ImageVector,
        label: String,
        focusRequester: FocusRequester? = null,
        downFocus: FocusRequester? = null,
        onClick: () -> Unit
) {
    var focused by remember { mutableStateOf(false) }
    // Focus only raises the white fill from 8 to 20 percent alpha; the border and text brighten to
    // match.
    val background by animateColorAsState(
            Color.White.copy(alpha = if (focused) 0.2f else 0.08f),
            animationSpec = tween(durationMillis = 150, easing = EaseOut),
            label = "pillBg"
    )
    // padding comes after focusable, so the padding lies inside the clipped, bordered and
    // focusable area.
    Row(
            modifier = Modifier.clip(RoundedCornerShape(8.dp))
                    .background(background)
                    .border(1.dp, Color.White.copy(alpha = if (focused) 0.4f else 0.1f), RoundedCornerShape(8.dp))
                    .onFocusChanged { focused = it.isFocused }
                    .then(if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier)
                    .then(if (downFocus != null) Modifier.focusProperties { down = downFocus } else Modifier)
                    .onPreviewKeyEvent { event ->
                        if (event.type == KeyEventType.KeyUp &&
                                (event.key == Key.DirectionCenter || event.key == Key.Enter)) {
                            onClick()
                            true
                        } else {
                            false
                        }
                    }
                    .focusable()
                    .padding(horizontal = 14.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon has a null content description, so the label text is the only accessible text.
        Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = if (focused) Color.White else Color.White.copy(alpha = 0.7f)
        )
        Text(
                text = label,
                color = if (focused) Color.White else Color.White.copy(alpha = 0.7f),
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1
        )
    }
}

// ══════════════════════════════════════════════════════════════════════════════
// Scrub Bar
// ══════════════════════════════════════════════════════════════════════════════

@Composable
fun scrubBar(
        progress: Long,
        duration: Long,
        onSeek: (Long) -> Unit,
        onCommit: () -> Unit,
        focusRequester: FocusRequester,
        upFocus: FocusRequester,
        downFocus: FocusRequester
) {

    // Scrub bar focus state for 4→6dp height animation
    var isScrubFocused by remember { mutableStateOf(false) }
    // Number of repeated seek key presses, selects the step size
    var seekStepIndex by remember { mutableIntStateOf(0) }
    // Seek direction: -1 back, 1 forward, 0 idle
    var seekValue by remember { mutableIntStateOf(0) }

    // Fraction of the bar that has been played. A duration of 0 or less gives 0 instead of
    // dividing by zero, and values above 1 are clamped where they are used. For example, 90_000 of
    // 360_000 ms fills a quarter.
    val progressFraction = if (duration > 0L) progress.toFloat() / duration else 0f
    // The track height and thumb size grow while the bar has focus; they feed the dp sizes below,
    // and the track's corner radius follows half the animated height.
    val trackHeight by animateFloatAsState(
            if (isScrubFocused) 6f else 4f,
            animationSpec = tween(durationMillis = 150, easing = EaseOut),
            label = "scrubH"
    )
    val thumbSize by animateFloatAsState(
            if (isScrubFocused) 16f else 12f,
            animationSpec = tween(durationMillis = 150, easing = EaseOut),
            label = "scrubThumb"
    )

    // The focusable Box stays 20 dp tall, while the visible track and thumb inside it animate.
    Column {
        // Scrub track
        Box(
                modifier = Modifier.fillMaxWidth().height(20.dp) // touch target
                        .focusRequester(focusRequester)
                        .focusProperties {
                            // Up and Down go to fixed neighbours, so the bar links the pill row
                            // above to the round buttons below.
                            up = upFocus
                            down = downFocus
                        }
                        .onFocusChanged {
                            isScrubFocused = it.isFocused
                            // Losing focus during a seek clears the counter and direction, so the
                            // next seek starts at 5 s and the step hint is hidden.
                            if (!it.isFocused) {
                                seekStepIndex = 0
                                seekValue = 0
                            }
                        }
                        .onKeyEvent { event ->
                            val direction = when (event.key) {
                                Key.DirectionLeft -> -1
                                Key.DirectionRight -> 1
                                else -> 0
                            }
                            // Other keys are not consumed and fall through to normal focus
                            // handling, while Left and Right are consumed on press and on release,
                            // so they seek instead of moving focus.
                            if (direction == 0) return@onKeyEvent false
                            when (event.type) {
                                KeyEventType.KeyDown -> {
                                    // The step grows with the number of presses since the last
                                    // release: counts 0 to 2 use 5 s, 3 to 6 use 10 s, 7 to 12 use
                                    // 30 s, 13 to 20 use 1 min, and higher counts use 2 min. A
                                    // held key sends repeated KeyDown events, so holding a key
                                    // speeds up the seek; at count 7 the step is 30 s.
                                    val stepMs = when {
                                        seekStepIndex < 3 -> 5_000L
                                        seekStepIndex < 7 -> 10_000L
                                        seekStepIndex < 13 -> 30_000L
                                        seekStepIndex < 21 -> 60_000L
                                        else -> 120_000L
                                    }
                                    // The counter is advanced after the step is chosen, so the
                                    // first press of a burst always uses 5 s.
                                    seekStepIndex++
                                    seekValue = direction
                                    // The target is clamped to 0..duration. From 3_000 ms, a 5 s
                                    // step back gives -2_000, which becomes 0. From 100_000 ms at
                                    // count 3 going forward, the target is 110_000. The base is
                                    // the progress passed in at the last recomposition.
                                    onSeek(maxOf(0L, minOf(progress + direction * stepMs, duration)))
                                    true
                                }
                                KeyEventType.KeyUp -> {
                                    // A release ends the burst: the counter resets so the next
                                    // press starts at 5 s again, and onCommit lets the host show
                                    // the overlay again.
                                    seekStepIndex = 0
                                    seekValue = 0
                                    onCommit()
                                    true
                                }
                                else -> false
                            }
                        }
                        .focusable(),
                contentAlignment = Alignment.CenterStart
        ) {
            // Track background with brand-color fill, height follows the focus animation
            Box(
                    modifier = Modifier.fillMaxWidth().height(trackHeight.dp)
                            .clip(RoundedCornerShape((trackHeight / 2).dp))
                            .background(Color.White.copy(alpha = 0.18f))
            ) {
                // The fill width is the clamped fraction, so progress beyond duration still draws
                // a full bar.
                Box(
                        modifier = Modifier.fillMaxWidth(progressFraction.coerceIn(0f, 1f)).fillMaxHeight()
                                .clip(RoundedCornerShape((trackHeight / 2).dp))
                                .background(palette.accent)
                )
            }

            // Thumb at the end of the played part
            Box(
                    modifier = Modifier.fillMaxWidth(progressFraction.coerceIn(0f, 1f)).fillMaxHeight()
            ) {
                // The thumb sits at the right end of a box as wide as the played part, so it
                // follows progress without measuring the bar.
                Box(
                        modifier = Modifier.align(Alignment.CenterEnd)
                                .size(thumbSize.dp)
                                .clip(CircleShape)
                                .background(Color.White)
                )
            }
        }

        Spacer(Modifier.height(6.dp))

        // Time labels row; the seek step is shown while seeking
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top) {
            // Both times go through formatTime, which shows hours only when there are any.
            Text(
                    text = formatTime(progress),
                    color = Color.White.copy(alpha = 0.7f),
                    fontSize = 12.sp
            )
            // The step hint appears only while the bar has focus and a key press has set a
            // direction.
            if (isScrubFocused && seekValue != 0) {
                // Uses the same thresholds as the seek step but reads the counter after it was
                // advanced, so the label shows the step the next press will use: after three
                // presses it reads 10s.
                val seekLabel = when {
                    seekStepIndex < 3 -> "5s"
                    seekStepIndex < 7 -> "10s"
                    seekStepIndex < 13 -> "30s"
                    seekStepIndex < 21 -> "1m"
                    else -> "2m"
                }
                // The arrow points forward for a positive direction and backward otherwise.
                val direction = if (seekValue > 0) "»" else "«"
                Text(
                        text = "$direction $seekLabel",
                        color = palette.accent,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold
                )
            }
            Text(
                    text = formatTime(duration),
                    color = Color.White.copy(alpha = 0.7f),
                    fontSize = 12.sp
            )
        }
    }
}

// ══════════════════════════════════════════════════════════════════════════════
// Audio / Subtitle Track Dialog
// ══════════════════════════════════════════════════════════════════════════════

@Composable
fun trackRow(
    label: String,
    selected: Boolean,
    hint: String?,
    isRecommended: Boolean,
    focusRequester: FocusRequester?,
    isOnlineSubtitle: Boolean,
    isLoading: Boolean,
    isPlaceholder: Boolean,
    onClick: () -> Unit
) {
    // Row for one dialog item; plain remembered state, set by onFocusChanged, drives the colors
    // below.
    val focused = remember { mutableStateOf(false) }
    // Focus takes priority over selection for both the fill and the border, and the row is
    // transparent when neither applies.
    val itemBg = when {
        focused.value -> onColorFor(0.15f)
        selected -> palette.accent.copy(alpha = 0.1f)
        else -> Color.Transparent
    }
    val borderColor = when {
        focused.value -> onColorFor(0.3f)
        selected -> palette.accent.copy(alpha = 0.3f)
        else -> Color.Transparent
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(10.dp))
            .background(itemBg)
            .border(1.dp, borderColor, RoundedCornerShape(10.dp))
            .onFocusChanged { focused.value = it.isFocused }
            .then(if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier)
            .onPreviewKeyEvent { event ->
                if (event.type == KeyEventType.KeyUp &&
                        (event.key == Key.DirectionCenter || event.key == Key.Enter)) {
                    // Acts on the release of Enter or the center key and consumes it; the dialog's
                    // parent handler only reacts to Back and Left.
                    onClick()
                    true
                } else {
                    false
                }
            }
            .focusable()
            .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The check icon is added only for a selected row, so a selected label shifts right by the
        // icon width plus the spacing.
        if (selected) {
            Icon(
                imageVector = Icons.Filled.Check,
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = palette.accent
            )
        }
        Column(modifier = Modifier.weight(1f)) {
            // Placeholder styling takes priority over focus and selection, so an info row stays
            // dimmed even when it has focus.
            val textColor = when {
                isPlaceholder -> onColorFor(0.5f)
                focused.value -> palette.textPrimary
                selected -> palette.accent
                else -> onColorFor(0.7f)
            }
            // Info rows use smaller text and may wrap to two lines; other rows stay on one line
            // and end with an ellipsis when too long.
            Text(
                text = label,
                color = textColor,
                fontSize = if (isPlaceholder) 12.sp else 14.sp,
                fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
                maxLines = if (isPlaceholder) 2 else 1,
                overflow = TextOverflow.Ellipsis
            )
            if (hint != null) {
                Text(
                    text = hint,
                    color = onColorFor(0.4f),
                    fontSize = 11.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }
        if (isRecommended) {
            RecommendedBadge()
        }
        // The mark shows for online rows and for loading rows, and isLoading is passed along to
        // it.
        if (isOnlineSubtitle || isLoading) {
            OnlineSubtitleMark(isLoading, onColorFor(0.55f))
        }
    }
}

/**
 * Full-screen dimmed dialog that lists items under group headers. onSelect receives each item's
 * index in the given list, not its displayed position. The dialog does not hide itself: it calls
 * onDismiss on the release of Back or Left, and closing is left to the caller.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun trackSelectionDialog(
    title: String,
    items: List<TrackItem>,
    onSelect: (Int) -> Unit,
    onDismiss: () -> Unit
) {
    // Auto-focus first item
    val firstFocus = remember { FocusRequester() }
    // This runs once each time the dialog enters composition. firstFocus is attached to the first
    // displayed row, which the list lays out only after this effect has started (and never when
    // there are no rows), so the request is retried.
    LaunchedEffect(Unit) { requestFocusWithRetry(firstFocus) }

    // D-pad Left/Back to close
    Box(
            modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = 0.75f))
                    .focusGroup()
                    .onPreviewKeyEvent { event ->
                        if (event.type == KeyEventType.KeyUp &&
                                (event.key == Key.Back || event.key == Key.DirectionLeft)) {
                            // Handled as a preview on the dimmed backdrop, so these keys are
                            // caught before any row sees them; only KeyUp is consumed.
                            onDismiss()
                            true
                        } else {
                            false
                        }
                    },
            contentAlignment = Alignment.Center
    ) {
        // Right moves are cancelled inside the panel, so the D-pad cannot move focus out of the
        // dialog to the right.
        Column(
                modifier = Modifier
                        .width(280.dp)
                        .clip(RoundedCornerShape(16.dp))
                        .background(Color(0xFF101015).copy(alpha = 0.95f))
                        .border(1.dp, onColorFor(0.1f), RoundedCornerShape(16.dp))
                        .padding(16.dp)
                        .focusProperties { right = FocusRequester.Cancel },
                horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                    text = title,
                    color = palette.textPrimary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
            )
            Spacer(Modifier.height(12.dp))

            // Grouped track list: indices of the items sorted by group
            val sortedIndices = remember(items) {
                // Recomputed only when the items list changes; the result is used as a list of
                // indices into items, in display order.
                with(LanguageCodes) { ArrayList(items.map { it.group }).sortByFirstOccurrence() }
            }
            // Counts one header for each position whose group is non-null and differs from the
            // group of the previous displayed row, the same rule used when drawing headers.
            val headerCount = sortedIndices.indices.count { position ->
                val group = items[sortedIndices[position]].group
                group != null && (position == 0 || items[sortedIndices[position - 1]].group != group)
            }
            // Estimated height is 28 dp per header plus 48 dp per row, capped at 340 dp. For
            // example, 2 headers and 5 rows give 296 dp, while 3 headers and 8 rows give 468 dp,
            // which is capped so the list scrolls.
            val listHeight = headerCount * 28 + items.size * 48
            LazyColumn(
                    modifier = Modifier
                            .height(listHeight.coerceAtMost(340).dp),
                    verticalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                // Iterates over displayed positions; index maps each position back to the caller's
                // item.
                items(sortedIndices.size) { position ->
                    val index = sortedIndices[position]
                    val track = items[index]
                    val group = track.group
                    // A header is shown at the first row of each run of a non-null group; rows
                    // with a null group, such as Off, get none.
                    val showHeader = group != null &&
                            (position == 0 || items[sortedIndices[position - 1]].group != group)
                    Column {
                        if (showHeader) {
                            // group is non-null whenever showHeader is true; the empty fallback
                            // only satisfies the type.
                            Text(
                                    text = group ?: "",
                                    color = onColorFor(0.5f),
                                    fontSize = 11.sp,
                                    fontWeight = FontWeight.SemiBold,
                                    modifier = Modifier.padding(horizontal = 12.dp, vertical = 4.dp)
                            )
                        }
                        // Only the first displayed row carries firstFocus, and after sorting that
                        // row may not be items[0].
                        trackRow(
                            label = track.label,
                            selected = track.isSelected,
                            hint = track.detail,
                            isRecommended = track.recommended,
                            focusRequester = if (position == 0) firstFocus else null,
                            isOnlineSubtitle = track.online,
                            isLoading = track.loading,
                            isPlaceholder = track.info,
                            onClick = { onSelect(index) }
                        )
                    }
                }
            }
        }
    }
}

// ══════════════════════════════════════════════════════════════════════════════
// Time Formatting
// ══════════════════════════════════════════════════════════════════════════════

private fun formatTime(ms: Long): String {
    // Zero and negative values print 0:00, and anything under 1000 ms also rounds down to 0:00.
    if (ms <= 0) return "0:00"
    val totalSeconds = ms / 1000
    val hours = totalSeconds / 3600
    val minutes = (totalSeconds % 3600) / 60
    val seconds = totalSeconds % 60
    // For example, 3_725_000 ms is 3725 s, which prints as 1:02:05, while 65_000 ms has no hours
    // and prints as 1:05.
    return if (hours > 0) "%d:%02d:%02d".format(hours, minutes, seconds) else "%d:%02d".format(minutes, seconds)
}
