/*
 * Builds the archive (catch-up) screen: a channel list on the left, and a preview player above a
 * program guide on the right, plus a fullscreen player and a PIN dialog. ArchiveScreen owns all
 * the state. It filters authRepo.liveStreams into the channel list. Picking a channel stops
 * playback and fetches that channel's EPG in a coroutine. Picking a program passes a lock check,
 * then selectProgram, which must set programStartMs and playbackLengthMs before startProgram
 * builds the timeshift URL and hands it to playerManager.playVod. The fullscreen player reuses
 * startProgram as its seek callback, so a seek opens a new stream at the new offset.
 */
@file:JvmName("ArchiveScreenKt")

package app.ui.screen

import android.util.Base64
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.EaseOut
import androidx.compose.animation.core.tween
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
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MovieCreation
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.auth.AuthRepository
import app.auth.XtreamRepository
import app.core.LanguageManager
import app.player.PlayerManager
import app.player.PlayerSurface
import app.player.ui.LazyListContent
import app.player.ui.PinSubmitHandler
import app.playlist.SortComparator
import app.theme2.getPalette
import app.theme2.withTonalAlpha
import app.ui2.CupertinoIcon
import app.ui2.IndexedAction
import app.ui2.MutableStateUpdater
import app.ui2.PinDialog
import coil.compose.AsyncImage
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.LinkedHashMap
import java.util.Locale
import java.util.TimeZone
import java.util.TreeMap
import java.util.concurrent.atomic.AtomicInteger
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Draws one channel row. z marks the selected channel. The row attaches requester only when one is
 * passed, which ArchiveChannelList does for a single row. Focus is tracked locally and changes the
 * border width, border colour and text weight; selection alone gives a fainter accent border and a
 * tinted background.
 */
@Composable
fun ArchiveChannelItem(map: Map<String, Any?>, z: Boolean, requester: FocusRequester?, onClick: () -> Unit) {
    // This row's own focus flag. onFocusChanged below writes it, and nothing outside the row reads
    // it.
    val isFocused = remember { mutableStateOf(false) }
    // A missing name or icon becomes an empty string. An empty icon then goes to AsyncImage as a
    // null model, so the fallback painter is shown.
    val str = map["name"]?.toString() ?: ""
    val str2 = map["stream_icon"]?.toString() ?: ""
    val animateColorAsState = animateColorAsState(
        if (z) withTonalAlpha(0.06f) else Color.Transparent,
        tween(150, 0, EaseOut), "achBg"
    )
    // Focus is checked before selection. A focused row gets the full accent even if it is also
    // selected, and a selected row without focus gets accent at 0.3 alpha.
    val animateColorAsState2 = animateColorAsState(
        if (isFocused.value) getPalette().accent else if (z) getPalette().accent.copy(alpha = 0.3f) else Color.Transparent,
        tween(150, 0, EaseOut), "achBorder"
    )
    // The focusRequester is chained before onFocusChanged and focusable (next statement). A
    // request through it therefore lands on this row's focusable node, and the focus callback sees
    // that node's changes.
    val modifier = Modifier
        .fillMaxWidth()
        .padding(bottom = 2.dp)
        .clip(RoundedCornerShape(8.dp))
        .background(animateColorAsState.value)
        .border(if (isFocused.value) 2.dp else 1.dp, animateColorAsState2.value, RoundedCornerShape(8.dp))
        .then(if (requester != null) Modifier.focusRequester(requester) else Modifier)
    val modifier2 = modifier.onFocusChanged { isFocused.value = it.isFocused }.focusable()
    Row(
        modifier = modifier2
            .clickable(onClick = onClick)
            .padding(horizontal = 10.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // The model is null when the icon URL is empty, which shows the fallback painter. The same
        // painter is used as the error image when loading fails.
        AsyncImage(
            model = str2.ifEmpty { null },
            contentDescription = str,
            modifier = Modifier.size(24.dp).clip(RoundedCornerShape(4.dp)),
            error = painterResource(2131230723),
            fallback = painterResource(2131230723),
            contentScale = ContentScale.Fit
        )
        Spacer(Modifier.width(8.dp))
        Text(
            text = str,
            color = if (isFocused.value) getPalette().textPrimary else if (z) getPalette().textPrimary else withTonalAlpha(0.6f),
            fontSize = 12.sp,
            fontWeight = if (!isFocused.value && !z) FontWeight.Normal else FontWeight.Bold,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

/**
 * Lists the archive-capable channels under a header and a plural count. str is the selected
 * stream_id, compared as a string against each row's stream_id. onSelect receives the whole
 * channel map.
 */
@Composable
fun ArchiveChannelList(list: List<Map<String, Any?>>, str: String?, onSelect: (Map<String, Any?>) -> Unit, requester: FocusRequester, modifier: Modifier) {
    // Remembered so the scroll position survives recomposition while selection and focus change.
    val state = rememberLazyListState()
    Column(
        modifier = modifier
            .background(Color(0xFF000000).copy(alpha = 0.4f))
            .padding(vertical = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Column(
            modifier = Modifier.padding(start = 12.dp, top = 20.dp, end = 12.dp, bottom = 10.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(2131820608),
                color = getPalette().textPrimary,
                fontSize = 15.sp,
                fontWeight = FontWeight.Black,
                letterSpacing = 1.sp
            )
            // list.size is passed both as the plural quantity and as the format argument. For
            // example, 12 channels picks the plural form for 12 and inserts 12 into it.
            Text(
                text = pluralStringResource(2131689472, list.size, list.size),
                color = withTonalAlpha(0.3f),
                fontSize = 10.sp
            )
        }
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(withTonalAlpha(0.1f))
        )
        Spacer(Modifier.height(6.dp))
        // With an empty list no row holds requester, so a focus request on it has nothing to
        // target. ArchiveScreen wraps that request in runCatching.
        if (list.isEmpty()) {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Text(
                    text = stringResource(2131820603),
                    color = withTonalAlpha(0.24f),
                    fontSize = 12.sp
                )
            }
        } else {
            // indexOfFirst returns -1 when str is null or matches no row, and coerceAtLeast(0)
            // turns that into row 0. Exactly one row always carries the requester when the list is
            // non-empty.
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                state = state,
                contentPadding = PaddingValues(horizontal = 4.dp),
                content = {
                    // The selected channel, or else the first one, holds the list's focus requester.
                    val focusIndex = list.indexOfFirst { it["stream_id"]?.toString() == str }.coerceAtLeast(0)
                    itemsIndexed(list) { i, ch -> ArchiveChannelItem(ch, ch["stream_id"]?.toString() == str, if (i == focusIndex) requester else null) { onSelect(ch) } }
                }
            )
        }
    }
}

/**
 * Fullscreen archive playback with a bottom overlay showing the title, progress and key hints.
 */
@Composable
fun ArchiveFullscreenPlayer(
    playerManager: PlayerManager,
    str: String,
    str2: String,
    str3: String,
    startMs: Long,
    lengthMs: Long,
    onSeek: (Long) -> Unit,
    onBack: () -> Unit
) {
    // Player state is used for the error overlay and the play/pause indicator.
    val state = playerManager.state.collectAsState()
    // Starts visible. The effect further down hides the controls after 5 seconds without change.
    val controlsVisible = remember { mutableStateOf(true) }
    // Used only as a key of the hide timer. Any change to it restarts the 5-second countdown.
    val interactionCount = remember { mutableIntStateOf(0) }
    val requester = remember { FocusRequester() }
    // position and duration are handed to the poller and the key handler, and the progress bar
    // reads them. Both start at 0, so the bar is empty until they are set.
    val position = remember { mutableStateOf(0L) }
    val duration = remember { mutableStateOf(0L) }
    // A seek target waiting to be applied. While it is non-null the seek has not been sent to
    // onSeek yet.
    val pendingSeek = remember { mutableStateOf<Long?>(null) }
    // Stamped whenever a new stream begins, that is when lengthMs changes or a pending seek is
    // applied, and passed to the poller.
    val lastUpdateTime = remember { mutableStateOf(0L) }

    LaunchedEffect(lengthMs) { lastUpdateTime.value = System.currentTimeMillis() }
    val value = pendingSeek.value
    // The effect is keyed on the pending value, so each new value cancels the previous 800 ms
    // wait. For example, three presses 200 ms apart produce a single onSeek, 800 ms after the last
    // press. Resetting pendingSeek to null re-runs the effect with null, which does nothing.
    LaunchedEffect(value) {
        // A pending seek is applied once the keys have rested for a moment.
        if (value != null) { delay(800L); lastUpdateTime.value = System.currentTimeMillis(); onSeek(value); pendingSeek.value = null }
    }
    // The poller is cancelled and restarted whenever startMs, lengthMs or the pending seek
    // changes. It always runs against the current stream's start offset and length.
    LaunchedEffect(startMs, lengthMs, pendingSeek.value, block = { PlaybackPositionPoller2(startMs, playerManager, lengthMs, pendingSeek, lastUpdateTime, position, duration).run() })
    // Gives the key-handling box focus on entry. runCatching absorbs a failure if the requester is
    // not attached yet.
    LaunchedEffect(Unit) { runCatching { requester.requestFocus() } }
    // When the overlay hides, focus is requested on the box again, so key events keep reaching
    // onPreviewKeyEvent.
    LaunchedEffect(readBooleanState(controlsVisible)) { if (!readBooleanState(controlsVisible)) runCatching { requester.requestFocus() } }
    // The effect restarts on both keys, so each interaction pushes the hide back by another 5
    // seconds. When the overlay is already hidden, nothing is scheduled.
    LaunchedEffect(readBooleanState(controlsVisible), interactionCount.intValue) {
        if (readBooleanState(controlsVisible)) { delay(5_000L); controlsVisible.value = false }
    }

    // This box is the only focus target on the screen. Because it uses onPreviewKeyEvent, the
    // handler sees keys before any child could consume them. The requester is chained before
    // focusable so it targets this node.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black)
            .focusRequester(requester)
            .onPreviewKeyEvent(PlayerKeyHandler(onBack, playerManager, onSeek, lengthMs, controlsVisible, interactionCount, pendingSeek, position))
            .focusable(),
        contentAlignment = Alignment.TopStart
    ) {
        PlayerSurface(playerManager, Modifier.fillMaxSize(), true)
        // The error overlay is drawn over the surface. When the player gives no errorMessage, a
        // fixed resource string is used instead.
        if (state.value.hasError) {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                StaticNoise(Modifier.fillMaxSize())
                Box(
                    modifier = Modifier
                        .background(Color.Black.copy(alpha = 0.65f), RoundedCornerShape(16.dp))
                        .padding(horizontal = 48.dp, vertical = 24.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        Text(
                            text = stringResource(2131820707),
                            color = Color.White.copy(alpha = 0.85f),
                            fontSize = 28.sp,
                            fontWeight = FontWeight.Black,
                            letterSpacing = 4.sp
                        )
                        Spacer(Modifier.height(6.dp))
                        Text(
                            text = state.value.errorMessage ?: stringResource(2131820719),
                            color = Color.White.copy(alpha = 0.35f),
                            fontSize = 12.sp
                        )
                    }
                }
            }
        }
        if (readBooleanState(controlsVisible)) {
            // A 300 dp gradient from transparent to nearly opaque black keeps the white text
            // readable over bright video.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(300.dp)
                    .align(Alignment.BottomCenter)
                    .background(Brush.verticalGradient(listOf(Color.Transparent, Color(0xF0000000))))
                    .padding(start = 32.dp, end = 32.dp, bottom = 20.dp),
                contentAlignment = Alignment.BottomCenter
            ) {
                Column(modifier = Modifier.fillMaxWidth()) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The icon and its spacer appear only for a non-empty icon URL. The
                        // subtitle line below follows the same rule for str3.
                        if (str2.isNotEmpty()) {
                            AsyncImage(
                                model = str2,
                                contentDescription = null,
                                modifier = Modifier.size(48.dp).clip(RoundedCornerShape(8.dp)),
                                contentScale = ContentScale.Fit
                            )
                            Spacer(Modifier.width(12.dp))
                        }
                        Column {
                            Text(
                                text = str,
                                color = Color.White,
                                fontSize = 22.sp,
                                fontWeight = FontWeight.Normal,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )
                            if (str3.isNotEmpty()) {
                                Text(
                                    text = str3,
                                    color = Color.White.copy(alpha = 0.6f),
                                    fontSize = 13.sp,
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 1
                                )
                            }
                        }
                    }
                    Spacer(Modifier.height(10.dp))
                    // The ratio is 0 when the duration is not known yet, which avoids dividing by
                    // zero, and it is clamped to [0,1]. For example, position 90_000 and duration
                    // 360_000 give 0.25: a quarter of the bar is filled and the thumb sits at that
                    // quarter.
                    val ratio = if (duration.value > 0) (position.value.toFloat() / duration.value).coerceIn(0f, 1f) else 0f
                    val positionLabel = formatDuration(position.value)
                    val durationLabel = formatDuration(duration.value)
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(positionLabel, color = Color.White.copy(alpha = 0.7f), fontSize = 12.sp)
                        Spacer(Modifier.width(10.dp))
                        // weight(1f) lets the track take all the width left between the two time
                        // labels.
                        Box(
                            modifier = Modifier
                                .weight(1f)
                                .height(16.dp),
                            contentAlignment = Alignment.CenterStart
                        ) {
                            // Track with the played part
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(4.dp)
                                    .clip(RoundedCornerShape(2.dp))
                                    .background(Color.White.copy(alpha = 0.18f))
                            ) {
                                Box(
                                    modifier = Modifier
                                        .fillMaxHeight()
                                        .fillMaxWidth(ratio.coerceIn(0f, 1f))
                                        .clip(RoundedCornerShape(2.dp))
                                        .background(getPalette().accent)
                                )
                            }
                            // Thumb at the end of the played part
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth(ratio.coerceIn(0f, 1f))
                                    .fillMaxHeight()
                            ) {
                                Box(
                                    modifier = Modifier
                                        .size(12.dp)
                                        .align(Alignment.CenterEnd)
                                        .clip(CircleShape)
                                        .background(Color.White)
                                )
                            }
                        }
                        Spacer(Modifier.width(10.dp))
                        Text(durationLabel, color = Color.White.copy(alpha = 0.7f), fontSize = 12.sp)
                    }
                    Spacer(Modifier.height(12.dp))
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text("\u25c0 \u221210s", color = Color.White.copy(alpha = 0.7f), fontSize = 12.sp)
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // The icon and the label both switch on isPlaying, so they always
                            // agree.
                            Icon(
                                imageVector = if (state.value.isPlaying) Icons.Filled.Pause else Icons.Filled.PlayArrow,
                                contentDescription = null,
                                modifier = Modifier.size(18.dp),
                                tint = Color.White.copy(alpha = 0.7f)
                            )
                            Spacer(Modifier.width(6.dp))
                            Text(
                                text = stringResource(if (state.value.isPlaying) 2131821299 else 2131821301),
                                color = Color.White.copy(alpha = 0.7f),
                                fontSize = 12.sp
                            )
                        }
                        Text("+10s \u25b6", color = Color.White.copy(alpha = 0.7f), fontSize = 12.sp)
                    }
                }
            }
        }
    }
}

/**
 * Returns the current value. Reading it during composition or as an effect key subscribes the
 * caller to changes.
 */
fun readBooleanState(state: MutableState<Boolean>) = state.value

/**
 * Splits the right pane into a preview box (55% of the height) and the program panel (45%). The
 * preview box shows one of three things. The error view appears when the preview is active and the
 * player reports an error. The live surface appears when the preview is active and not fullscreen.
 * A placeholder appears otherwise, which includes while fullscreen is open, so this box draws no
 * player surface while the fullscreen player does.
 */
@Composable
fun ArchivePreviewPanel(
    playerManager: PlayerManager,
    map: Map<String, Any?>?,
    list: List<Map<String, Any?>>,
    isLoading: Boolean,
    isPreviewActive: Boolean,
    isFullscreen: Boolean,
    str: String?,
    onSelect: (Map<String, Any?>) -> Unit,
    onOpenFullscreen: () -> Unit,
    requester: FocusRequester,
    modifier: Modifier
) {
    // uiState supplies hasError and errorMessage for the preview. The fullscreen player reads
    // playerManager.state instead.
    val state = playerManager.uiState.collectAsState()

    Column(
        modifier = modifier.background(getPalette().background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        val isFocused = remember { mutableStateOf(false) }
        // A 3 dp accent border appears only while the preview box holds focus.
        val focusBorder = if (isFocused.value) 3.dp else 0.dp
        val focusColor = if (isFocused.value) getPalette().accent.copy(alpha = 0.6f) else Color.Transparent
        // requester is the preview's requester from ArchiveScreen, which moves focus back here
        // after fullscreen closes.
        val previewModifier = Modifier
            .fillMaxWidth()
            .weight(0.55f)
            .clip(RoundedCornerShape(8.dp))
            .border(focusBorder, focusColor, RoundedCornerShape(8.dp))
            .focusRequester(requester)
            .onFocusChanged { isFocused.value = it.isFocused }
        // On key-up of a select key, fullscreen opens only when the preview is active and has no
        // error, and the event is consumed. Every other key returns false and passes on.
        Box(
            modifier = previewModifier
                .onKeyEvent { ev -> if (ev.type == KeyEventType.KeyUp && isSelectKey(ev) && isPreviewActive && !state.value.hasError) { onOpenFullscreen(); true } else false }
                .focusable(),
            contentAlignment = Alignment.TopStart
        ) {
            if (isPreviewActive && state.value.hasError) {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    StaticNoise(Modifier.fillMaxSize())
                    Box(
                        modifier = Modifier
                            .background(Color.Black.copy(alpha = 0.65f), RoundedCornerShape(12.dp))
                            .padding(horizontal = 28.dp, vertical = 16.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Column(horizontalAlignment = Alignment.CenterHorizontally) {
                            Text(
                                text = stringResource(2131820707),
                                color = Color.White.copy(alpha = 0.85f),
                                fontSize = 16.sp,
                                fontWeight = FontWeight.Black,
                                letterSpacing = 3.sp
                            )
                            Spacer(Modifier.height(4.dp))
                            Text(
                                text = state.value.errorMessage ?: stringResource(2131820719),
                                color = Color.White.copy(alpha = 0.35f),
                                fontSize = 9.sp
                            )
                        }
                    }
                }
            } else if (isPreviewActive && !isFullscreen) {
                PlayerSurface(playerManager, Modifier.fillMaxSize())
                if (map != null) {
                    Box(
                        modifier = Modifier
                            .align(Alignment.TopStart)
                            .padding(12.dp)
                            .background(Color.Black.copy(alpha = 0.7f), RoundedCornerShape(6.dp))
                            .padding(horizontal = 14.dp, vertical = 6.dp),
                        contentAlignment = Alignment.TopStart
                    ) {
                        Text(
                            text = map["name"]?.toString() ?: "",
                            color = Color.White,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.SemiBold
                        )
                    }
                }
                Box(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .padding(bottom = 12.dp)
                        .background(Color.Black.copy(alpha = 0.7f), RoundedCornerShape(6.dp))
                        .padding(horizontal = 14.dp, vertical = 6.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    Text(
                        text = stringResource(2131821654),
                        color = Color.White.copy(alpha = 0.6f),
                        fontSize = 10.sp
                    )
                }
            } else {
                // The placeholder text changes depending on whether a channel has been chosen.
                Box(
                    modifier = Modifier.fillMaxSize().background(getPalette().surface),
                    contentAlignment = Alignment.Center
                ) {
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        Icon(
                            imageVector = Icons.Filled.MovieCreation,
                            contentDescription = null,
                            modifier = Modifier.size(72.dp),
                            tint = withTonalAlpha(0.18f)
                        )
                        Spacer(Modifier.height(14.dp))
                        Text(
                            text = stringResource(if (map == null) 2131821081 else 2131820602),
                            color = withTonalAlpha(0.24f),
                            fontSize = 18.sp
                        )
                    }
                }
            }
        }
        Spacer(Modifier.height(4.dp))
        // name is null when no channel is selected, and ArchiveProgramPanel shows its
        // choose-a-channel state in that case.
        val name = if (map != null) map["name"]?.toString() else null
        ArchiveProgramPanel(list, isLoading, name, str, onSelect, Modifier.fillMaxWidth().weight(0.45f))
    }
}

/**
 * Draws one program row. The title is Base64-decoded. The start string is turned into a time label
 * by the parse and format helpers. z is true when this program's start equals the playing
 * program's id.
 */
@Composable
fun ArchiveProgramItem(map: Map<String, Any?>, z: Boolean, onClick: () -> Unit) {
    val isFocused = remember { mutableStateOf(false) }
    val str = map["title"]?.toString() ?: ""
    // decodeBase64 returns the raw string when it cannot decode it, so a plain-text title still
    // shows.
    val formatted = decodeBase64(str)
    val str2 = map["start"]?.toString() ?: ""
    val timeLabel = formatTimeLabel(parseTimeToMillis(str2), str2)
    // Focus or being the playing program both count as highlighted. This drives the icon tint and
    // the colours and weight of the time and title.
    val highlighted = isFocused.value || z
    val borderColor by animateColorAsState(
        if (isFocused.value) getPalette().accent else if (z) getPalette().accent.copy(alpha = 0.6f) else withTonalAlpha(0.03f),
        tween(150, 0, EaseOut), label = "apBorder"
    )
    val bgColor by animateColorAsState(
        if (z) getPalette().accent.copy(alpha = 0.12f) else withTonalAlpha(0.02f),
        tween(150, 0, EaseOut), label = "apBg"
    )
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .background(bgColor)
            .border(if (isFocused.value) 2.dp else 1.dp, borderColor, RoundedCornerShape(8.dp))
            .onFocusChanged { isFocused.value = it.isFocused }
            .focusable()
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        CupertinoIcon(
            "\uf770",
            size = 18.dp,
            tint = if (highlighted) getPalette().accent else getPalette().accent.copy(alpha = 0.3f)
        )
        Spacer(Modifier.width(10.dp))
        Text(
            text = timeLabel,
            modifier = Modifier.width(52.dp),
            color = if (highlighted) withTonalAlpha(0.54f) else withTonalAlpha(0.3f),
            fontSize = 12.sp
        )
        // An empty title after decoding falls back to a resource string, so the row is never
        // blank.
        val titleText = if (formatted.isEmpty()) stringResource(2131820605) else formatted
        Text(
            text = titleText,
            modifier = Modifier.weight(1f),
            color = if (highlighted) getPalette().textPrimary else withTonalAlpha(0.54f),
            fontSize = 12.sp,
            fontWeight = if (highlighted) FontWeight.Bold else FontWeight.Normal,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

/**
 * Filters the EPG to programs that have finished recently, groups them by start date into day
 * chips, and lists the chosen day. str is the channel name; null means no channel is chosen. str2
 * is the playing program's start string and is used for highlighting.
 */
@Composable
fun ArchiveProgramPanel(list: List<Map<String, Any?>>, isLoading: Boolean, str: String?, str2: String?, onSelect: (Map<String, Any?>) -> Unit, modifier: Modifier) {
    // Programs that already ended and started within the last two days, grouped by day
    val map = remember(list) {
        // A new formatter is built on each recomputation, which runs only when list changes.
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
        // Strings are parsed as the list server's wall-clock time (GuideTime); the cutoff Calendar
        // below is local midnight in the device's zone.
        format.timeZone = app.epg.GuideTime.zone
        val now = Date()
        // Example: if it is now Wednesday 15:00 locally, the cutoff becomes Monday 00:00
        // (time-of-day fields cleared, day of year minus 2).
        val calendar = Calendar.getInstance()
        calendar.set(11, 0)
        calendar.set(12, 0)
        calendar.set(13, 0)
        calendar.set(14, 0)
        calendar.add(6, -2)
        val time = calendar.time
        // A program is kept only when its end is strictly before now and its start strictly after
        // the cutoff. A program still airing is dropped. A program that fails to parse is skipped,
        // either through the null check or through the catch.
        val filtered = ArrayList<Map<String, Any?>>()
        for (item in list) {
            try {
                val date1 = format.parse(item["end"]?.toString() ?: "") ?: continue
                val date2 = format.parse(item["start"]?.toString() ?: "") ?: continue
                if (!date1.before(now)) continue
                if (!date2.after(time)) continue
            } catch (e: Exception) {
                continue
            }
            filtered.add(item)
        }
        // Grouped by the first 10 characters of start, the yyyy-MM-dd part. The LinkedHashMap
        // keeps first-seen order until the TreeMap reorders the days.
        val groups = LinkedHashMap<String, MutableList<Map<String, Any?>>>()
        for (item in filtered) {
            val start = item["start"]?.toString() ?: continue
            groups.getOrPut(start.take(10)) { ArrayList() }.add(item)
        }
        // Each day's programs are sorted with SortComparator(13). A day with a single program is
        // left as is.
        for (dayList in groups.values) {
            if (dayList.size > 1) {
                dayList.sortWith(SortComparator(13))
            }
        }
        // The TreeMap's comparator fixes the order of the day chips. It also decides which day is
        // the first key and is therefore selected by default.
        val sorted = TreeMap<String, List<Map<String, Any?>>>(SortComparator(12))
        sorted.putAll(groups)
        sorted
    }
    val keys = map.keys.toList()
    // Keyed on map, so a new program list resets the selection to the first day. The selection is
    // null when no day survived the filter.
    var selectedDayState by remember(map) { mutableStateOf(keys.firstOrNull()) }
    // The program list shown below is the selected day's group. It is empty when there is no
    // selection.
    val dayItems = remember(map, selectedDayState) {
        val day = selectedDayState
        if (day != null) map[day] ?: emptyList() else emptyList()
    }

    Column(
        modifier = modifier
            .background(Color(0xFF080808), RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp))
            .padding(horizontal = 10.dp, vertical = 6.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 6.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(2131820600),
                color = withTonalAlpha(0.54f),
                fontSize = 11.sp,
                fontWeight = FontWeight.Black,
                letterSpacing = 1.sp
            )
            // The channel name sits at the right end of the header row, faint and cut to one line.
            if (str != null) {
                Text(
                    text = str,
                    color = withTonalAlpha(0.2f),
                    fontSize = 10.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }
        if (keys.isNotEmpty()) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 4.dp, vertical = 6.dp),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.Top
            ) {
                for (day in keys) {
                    // The day key is parsed with a formatter in the default zone. If parsing
                    // yields null, the raw key is used as the label.
                    val date = SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(day)
                    val label = if (date == null) {
                        day
                    } else {
                        val dayCalendar = Calendar.getInstance()
                        dayCalendar.time = date
                        val today = Calendar.getInstance()
                        // Dates in the same year that are 0, 1 or 2 days back get three fixed
                        // labels. Anything else is formatted with a pattern and locale from
                        // LanguageManager. For example, today at day-of-year 150 and a chip at 149
                        // gives dayDiff 1, so the second label.
                        val dayDiff = today.get(6) - dayCalendar.get(6)
                        val sameYear = dayCalendar.get(1) == today.get(1)
                        if (sameYear && dayDiff == 0) {
                            LanguageManager.getString(2131820716)
                        } else if (sameYear && dayDiff == 1) {
                            LanguageManager.getString(2131820721)
                        } else if (sameYear && dayDiff == 2) {
                            LanguageManager.getString(2131820704)
                        } else {
                            val pattern = LanguageManager.getString(2131820965)
                            SimpleDateFormat(pattern, LanguageManager.getLocale()).format(date)
                        }
                    }
                    // The chip reads label plus count, for example "label (7)" for a day with
                    // seven programs.
                    val count = map[day]?.size ?: 0
                    val selected = selectedDayState == day
                    // Each chip's focus flag is remembered by its position in the loop. This stays
                    // consistent because the key order is fixed for a given map.
                    val chipFocused = remember { mutableStateOf(false) }
                    val chipBorder by animateColorAsState(
                        if (selected) getPalette().accent
                        else if (chipFocused.value) getPalette().accent.copy(alpha = 0.6f)
                        else withTonalAlpha(0.08f),
                        tween(150), label = "chipBorder"
                    )
                    // Clicking a chip sets selectedDayState, which recomputes dayItems and redraws
                    // the list. A selected chip keeps the full accent border whether it has focus
                    // or not.
                    Box(
                        modifier = Modifier
                            .clip(RoundedCornerShape(8.dp))
                            .background(if (selected) getPalette().accent.copy(alpha = 0.15f) else withTonalAlpha(0.03f))
                            .border(1.dp, chipBorder, RoundedCornerShape(8.dp))
                            .onFocusChanged { chipFocused.value = it.isFocused }
                            .focusable()
                            .clickable { selectedDayState = day }
                            .padding(horizontal = 14.dp, vertical = 6.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = "$label ($count)",
                            color = if (!selected && !chipFocused.value) withTonalAlpha(0.4f) else getPalette().textPrimary,
                            fontSize = 11.sp,
                            fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal
                        )
                    }
                }
            }
        }
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(withTonalAlpha(0.04f))
        )
        Spacer(Modifier.height(6.dp))
        // Checked in order: loading, then no channel, then no days, then the list. Each
        // placeholder box is focusable so focus still has somewhere to land in this area.
        when {
            isLoading -> {
                Box(modifier = Modifier.fillMaxSize().focusable(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(24.dp),
                        color = getPalette().accent,
                        strokeWidth = 2.dp
                    )
                }
            }
            str == null -> {
                Box(modifier = Modifier.fillMaxSize().focusable(), contentAlignment = Alignment.Center) {
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        CupertinoIcon("\uf4be", size = 32.dp, tint = withTonalAlpha(0.12f))
                        Spacer(Modifier.height(8.dp))
                        Text(
                            text = stringResource(2131820601),
                            color = withTonalAlpha(0.24f),
                            fontSize = 11.sp
                        )
                    }
                }
            }
            map.isEmpty() -> {
                Box(modifier = Modifier.fillMaxSize().focusable(), contentAlignment = Alignment.Center) {
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        CupertinoIcon("\uf4be", size = 32.dp, tint = withTonalAlpha(0.12f))
                        Spacer(Modifier.height(8.dp))
                        Text(
                            text = stringResource(2131820604),
                            color = withTonalAlpha(0.24f),
                            fontSize = 11.sp
                        )
                    }
                }
            }
            else -> {
                // focusGroup groups the rows for focus traversal. A row is highlighted when its
                // start string equals str2, the playing program's id.
                LazyColumn(
                    modifier = Modifier.fillMaxSize().focusGroup(),
                    verticalArrangement = Arrangement.spacedBy(2.dp),
                    content = { items(dayItems) { prog -> ArchiveProgramItem(prog, prog["start"]?.toString() == str2) { onSelect(prog) } } }
                )
            }
        }
    }
}

/**
 * Owns the screen's state and wires the three panes together. It reports fullscreen changes
 * through onFullscreenChange and stops the player when the screen leaves composition.
 */
@Composable
fun ArchiveScreen(authRepo: AuthRepository, xtreamRepo: XtreamRepository, playerManager: PlayerManager, onFullscreenChange: (Boolean) -> Unit) {
    // Read so that lock changes recompose the screen
    authRepo.parentalRevisionState.collectAsState().value
    // Used only as the remember key below. When restricted or unlocked categories change, the
    // channel list is rebuilt.
    val lockedIds = authRepo.getRestrictedCategories() - authRepo.getUnlockedCategories()
    // Keeps channels whose tv_archive flag reads as one. The flag may be the string "1", the
    // string "1.0", or any Number whose toInt() is 1. For example, an Int 1 or a Double 1.0 both
    // pass.
    val liveList = remember(lockedIds) {
        val filtered = ArrayList<Map<String, Any?>>()
        for (item in authRepo.liveStreams) {
            val flag = item["tv_archive"]
            if (flag?.toString() == "1" || flag?.toString() == "1.0" || (flag is Number && flag.toInt() == 1)) {
                filtered.add(item)
            }
        }
        // A second pass drops channels that isItemLocked reports as locked for "live".
        val result = ArrayList<Map<String, Any?>>()
        for (item in filtered) {
            if (!authRepo.isItemLocked("live", item)) {
                result.add(item)
            }
        }
        result
    }

    val selectedChannel = remember { mutableStateOf<Map<String, Any?>?>(null) }
    val programs = remember { mutableStateOf<List<Map<String, Any?>>>(emptyList()) }
    val isLoadingPrograms = remember { mutableStateOf(false) }
    val isPreviewActive = remember { mutableStateOf(false) }
    val isFullscreen = remember { mutableStateOf(false) }
    val streamUrl = remember { mutableStateOf("") }
    // Holds the playing program's start string. It works both as its id and as the key for
    // highlighting it in the program list.
    val playingProgramId = remember { mutableStateOf<String?>(null) }
    val programTitle = remember { mutableStateOf("") }
    // The program's absolute start in epoch milliseconds. startProgram adds the offset to it.
    val programStartMs = remember { mutableStateOf(0L) }
    // The offset into the program at which the current stream starts. It is passed to the
    // fullscreen player as startMs.
    val playbackStartMs = remember { mutableStateOf(0L) }
    // The program length in milliseconds. 0 means no program is playable, and startProgram then
    // does nothing.
    val playbackLengthMs = remember { mutableStateOf(0L) }
    val showPinDialog = remember { mutableStateOf(false) }
    // The program waiting for a correct PIN. It is typed Any? and cast back to a map when the PIN
    // succeeds.
    val pendingPinAction = remember { mutableStateOf<Any?>(null) }
    val pinMessage = remember { mutableStateOf<String?>(null) }
    val pinAttempts = remember { mutableIntStateOf(0) }

    // Clamps the offset to [0, length]. It formats start plus offset in the default zone and asks
    // for the remaining whole minutes, at least 1. For example, a 60-minute program with offset
    // 90_000 starts 1:30 in, formatted to the minute, and requests (3_600_000 − 90_000) / 60_000 =
    // 58 minutes. An offset past the end clamps to the length and still requests 1 minute.
    val startProgram: (Long) -> Unit = remember(playerManager, xtreamRepo) {
        { offsetMs ->
            // Starts the selected channel's timeshift stream offsetMs into the chosen program; the
            // server takes the start to the minute and the length in whole minutes.
            val sid = selectedChannel.value?.get("stream_id")?.toString()
            if (sid != null && playbackLengthMs.value > 0L) {
                val offset = offsetMs.coerceIn(0L, playbackLengthMs.value)
                val startStr = SimpleDateFormat("yyyy-MM-dd:HH-mm", Locale.US).format(Date(programStartMs.value + offset))
                val url = xtreamRepo.buildTimeshiftUrl(((playbackLengthMs.value - offset) / 60_000L).toInt().coerceAtLeast(1), sid, startStr)
                streamUrl.value = url
                playbackStartMs.value = offset
                playerManager.playVod(url, "archive_$sid")
            }
        }
    }
    // Tied to this composition, so EPG fetches started here are cancelled when the screen leaves.
    val coroutineScope = rememberCoroutineScope()
    // Counts channel selections. Each EPG request records its number so that only the newest one
    // can publish its result.
    val playRequestCounter = remember { AtomicInteger(0) }
    val previewRequester = remember { FocusRequester() }
    val channelListRequester = remember { FocusRequester() }
    // false until the first focus placement. After that, each return from fullscreen targets the
    // preview instead of the channel list.
    val focusRestored = remember { mutableStateOf(false) }

    LaunchedEffect(isFullscreen.value) {
        // The channel list gets focus on entry; after fullscreen, the preview gets it back.
        if (!isFullscreen.value) {
            // The short delay lets the panes lay out and attach their requesters before the
            // request. runCatching absorbs a request that still finds nothing.
            delay(100L)
            runCatching { if (focusRestored.value) previewRequester.requestFocus() else channelListRequester.requestFocus() }
            focusRestored.value = true
        }
    }
    // Stops playback when the screen leaves, whether it was showing the preview or fullscreen.
    DisposableEffect(Unit) { onDispose { playerManager.stopAndReset() } }
    // Also runs on entry, so the parent first receives false.
    LaunchedEffect(isFullscreen.value) { onFullscreenChange(isFullscreen.value) }
    // Parses the program's start and end, and does nothing if either fails. The fields are written
    // before startProgram(0L) because startProgram reads programStartMs and playbackLengthMs. An
    // end before the start gives length 0, so nothing plays.
    val selectProgram: (Map<String, Any?>) -> Unit = remember(xtreamRepo, playerManager) {
        { prog ->
            val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
            val start = runCatching { format.parse(prog["start"]?.toString() ?: "") }.getOrNull()
            val end = runCatching { format.parse(prog["end"]?.toString() ?: "") }.getOrNull()
            if (start != null && end != null) {
                programStartMs.value = start.time
                playbackLengthMs.value = (end.time - start.time).coerceAtLeast(0L)
                programTitle.value = decodeBase64(prog["title"]?.toString() ?: "")
                playingProgramId.value = prog["start"]?.toString()
                isPreviewActive.value = true
                startProgram(0L)
            }
        }
    }

    Row(
        modifier = Modifier.fillMaxSize().background(getPalette().background),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The selected channel's stream_id, passed to the channel list for highlighting.
        val streamId = selectedChannel.value?.get("stream_id")?.toString()
        // Resets preview, stream, program and list state and stops the player before the new
        // fetch, so the old channel's programs never show under the new channel.
        val onChannelSelect: (Map<String, Any?>) -> Unit = remember(playerManager, playRequestCounter, coroutineScope, authRepo) {
            { ch ->
                selectedChannel.value = ch
                isPreviewActive.value = false
                playerManager.stopAndReset()
                streamUrl.value = ""
                playingProgramId.value = null
                programTitle.value = ""
                programs.value = emptyList()
                val sid = ch["stream_id"]?.toString()
                if (sid != null) {
                    isLoadingPrograms.value = true
                    // Only the newest request may publish its programs.
                    val requestId = playRequestCounter.incrementAndGet()
                    coroutineScope.launch {
                        authRepo.fetchEpg(sid, true)
                        if (requestId == playRequestCounter.get()) {
                            // The programs are read from epgCache after fetchEpg returns. A
                            // missing entry shows as an empty list.
                            programs.value = authRepo.epgCache[sid] ?: emptyList()
                            isLoadingPrograms.value = false
                        }
                    }
                }
            }
        }
        ArchiveChannelList(liveList, streamId, onChannelSelect, channelListRequester, Modifier.width(200.dp).fillMaxHeight())
        Box(
            modifier = Modifier.width(1.dp).fillMaxHeight().background(withTonalAlpha(0.06f))
        )
        val onProgramSelect: (Map<String, Any?>) -> Unit = remember(authRepo, selectProgram) {
            { prog ->
                // A locked channel asks for the PIN first and keeps the program pending.
                val ch = selectedChannel.value
                if (ch != null && authRepo.isItemLocked("live", ch)) {
                    pendingPinAction.value = prog
                    pinMessage.value = null
                    // The message and the attempt count are reset each time the dialog opens for a
                    // new program.
                    pinAttempts.intValue = 0
                    showPinDialog.value = true
                } else {
                    selectProgram(prog)
                }
            }
        }
        // Opens fullscreen only while a preview is active, even if a key event gets through the
        // preview's own check.
        val onOpenFullscreen = remember { { if (isPreviewActive.value) isFullscreen.value = true } }
        ArchivePreviewPanel(
            playerManager,
            selectedChannel.value,
            programs.value,
            isLoadingPrograms.value,
            isPreviewActive.value,
            isFullscreen.value,
            playingProgramId.value,
            onProgramSelect,
            onOpenFullscreen,
            previewRequester,
            Modifier.weight(1f).fillMaxHeight()
        )
    }

    // Fullscreen playback of the chosen program covers both panels; Back returns to the preview.
    if (isFullscreen.value) {
        // Receives startProgram as onSeek, so each seek starts a new timeshift stream at the new
        // offset. Closing fullscreen sets the flag false, which re-runs the focus effect and puts
        // focus back on the preview.
        val ch = selectedChannel.value
        ArchiveFullscreenPlayer(
            playerManager, programTitle.value, ch?.get("stream_icon")?.toString() ?: "", ch?.get("name")?.toString() ?: "",
            playbackStartMs.value, playbackLengthMs.value, startProgram
        ) { isFullscreen.value = false }
    }

    // Read outside the if so it can serve as a remember key. On a wrong PIN it is shown as the
    // dialog message.
    val pinTitle = stringResource(2131821275)
    if (showPinDialog.value) {
        val dialogTitle = stringResource(2131821268)
        // On a correct PIN, the channel's category is unlocked when it can be resolved, the dialog
        // closes, and the pending program plays. On a wrong PIN, the message is set and the
        // attempt count goes up, while the pending program stays.
        val onPinSubmit: (String) -> Unit = remember(authRepo, selectProgram, pinTitle) {
            { pin ->
                if (authRepo.verifyPin(pin)) {
                    selectedChannel.value?.let { ch -> authRepo.resolveCategoryId("live", ch)?.let { authRepo.unlockCategory(it) } }
                    showPinDialog.value = false
                    @Suppress("UNCHECKED_CAST")
                    (pendingPinAction.value as? Map<String, Any?>)?.let(selectProgram)
                    pendingPinAction.value = null
                } else {
                    pinMessage.value = pinTitle
                    pinAttempts.intValue++
                }
            }
        }
        // Dismissing the dialog drops the pending program, so nothing plays afterwards.
        val onPinDismiss = remember { { showPinDialog.value = false; pendingPinAction.value = null } }
        PinDialog(dialogTitle, pinMessage.value, pinAttempts.intValue, onPinSubmit, onPinDismiss)
    }
}

/**
 * Returns blank input unchanged. Otherwise it decodes with Base64 flag 0 and reads the bytes as
 * UTF-8. If decoding throws, the catch keeps the original string, so callers always get text back.
 */
fun decodeBase64(s: String): String {
    var result = s
    try {
        if (!s.isBlank()) {
            val bytes = Base64.decode(s, 0)
            result = String(bytes, Charsets.UTF_8)
        }
    } catch (e: Exception) {
    }
    return result
}

/**
 * Splits milliseconds into hours, minutes and seconds, and shows hours only when there are any.
 * For example, 3_725_000 gives "1:02:05" and 65_000 gives "1:05". Zero or negative input gives
 * "0:00".
 */
fun formatDuration(ms: Long): String {
    if (ms <= 0) return "0:00"
    val totalSeconds = ms / 1000
    val hours = totalSeconds / 3600
    val minutes = (totalSeconds % 3600) / 60
    val seconds = totalSeconds % 60
    return if (hours > 0) String.format("%d:%02d:%02d", hours, minutes, seconds)
    else String.format("%d:%02d", minutes, seconds)
}
