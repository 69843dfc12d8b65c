package app.ui.screen

import androidx.compose.foundation.background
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.res.stringResource
import app.image.NetworkImage
import app.player.PlayerEngine
import app.player.PlayerSurface
import app.player.VlcSurface
import app.theme2.palette
import com.rallarex.player.R
import com.rallarex.player.ui.viewmodel.LiveTvViewModel
import kotlinx.coroutines.delay

// ── Fullscreen player ─────────────────────────────────────────────────────────

@Composable
fun FullscreenPlayer(model: LiveTvViewModel) {
    val state by model.state.collectAsState()
    val activeEngine by model.activeEngine.collectAsState()
    val playbackState by model.activeController.state.collectAsState()
    var showInfo by remember { mutableStateOf(true) }
    var channelDelta by remember { mutableIntStateOf(0) }
    val focusRequester = remember { FocusRequester() }
    var playerHasFocus by remember { mutableStateOf(false) }
    // Re-request focus for the player when its focus state changes
    LaunchedEffect(playerHasFocus) { if (playerHasFocus) runCatching { focusRequester.requestFocus() } }
    // Focus is taken whenever the overlay appears so remote keys keep reaching the preview key
    // handler.
    LaunchedEffect(showInfo) { if (showInfo) focusRequester.requestFocus() }
    // Auto-hide the info overlay; restarts on every channel change
    LaunchedEffect(showInfo, channelDelta) {
        // Setting showInfo to false cancels this wait. Showing the overlay again, or a new
        // channelDelta, starts a fresh 5-second timer.
        if (showInfo) { delay(5000); showInfo = false }
    }

    // focusRequester sits before focusable so requestFocus targets this box. The key handler gets
    // lambdas instead of values, so it reads the current overlay, delta and playback state at each
    // key press.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black)
            .focusRequester(focusRequester)
            .onFocusChanged { playerHasFocus = it.hasFocus }
            .onPreviewKeyEvent(LiveVodKeyHandler(
                model = model,
                showInfo = { showInfo },
                playbackState = { playbackState },
                channelDelta = { channelDelta },
                setShowInfo = { showInfo = it },
                setChannelDelta = { channelDelta = it }
            ))
            .focusable()
    ) {
        // A channel counts as radio only when its stream_type equals "radio", ignoring case. A
        // missing channel or key gives false.
        val isRadio = state.selectedChannel?.get("stream_type")?.toString()?.equals("radio", ignoreCase = true) == true
        // Only one surface is composed at a time, chosen by the active engine.
        if (activeEngine == PlayerEngine.VLC) {
            VlcSurface(controller = model.vlcController, modifier = Modifier.fillMaxSize())
        } else {
            PlayerSurface(manager = model.playerManager, modifier = Modifier.fillMaxSize(), isLive = true, isRadio = isRadio)
        }

        // Error overlay with static noise
        if (playbackState.hasError) {
            // Drawn after the surface so the noise and message cover the video while the error
            // lasts.
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                StaticNoise(modifier = Modifier.fillMaxSize())
                Box(
                    modifier = Modifier
                        .background(Color.Black.copy(alpha = 0.65f), RoundedCornerShape(16.dp))
                        .padding(horizontal = 48.dp, vertical = 24.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Column(
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.Top
                    ) {
                        Text(
                            stringResource(R.string.livetv_error_title),
                            color = Color.White.copy(alpha = 0.85f), fontSize = 28.sp,
                            fontWeight = FontWeight.Black, letterSpacing = 4.sp
                        )
                        Spacer(Modifier.height(6.dp))
                        // Falls back to the generic failure text when the controller gives no
                        // message.
                        Text(
                            playbackState.errorMessage ?: stringResource(R.string.livetv_error_failed),
                            color = Color.White.copy(alpha = 0.35f), fontSize = 12.sp, letterSpacing = 0.5.sp
                        )
                        Spacer(Modifier.height(10.dp))
                        Text(
                            stringResource(R.string.livetv_error_press_retry),
                            color = Color.White.copy(alpha = 0.6f), fontSize = 12.sp
                        )
                    }
                }
            }
        }

        if (showInfo) {
            // Info overlay — fixed 300dp height
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(300.dp)
                    .align(Alignment.BottomCenter)
                    .background(Brush.verticalGradient(listOf(Color.Transparent, Color(0xF0000000))))
                    .padding(start = 48.dp, end = 48.dp, bottom = 28.dp),
                contentAlignment = Alignment.BottomCenter
            ) {
                Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                    // Channel logo + name row
                    val ch = state.selectedChannel
                    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                        val logoUrl = ch?.get("stream_icon")?.toString()
                        // The logo and its gap appear only for a non-blank URL, so the name starts
                        // flush left otherwise.
                        if (!logoUrl.isNullOrBlank()) {
                            NetworkImage(
                                logoUrl,
                                null,
                                Modifier.size(48.dp).clip(RoundedCornerShape(8.dp)),
                                ContentScale.Fit
                            )
                            Spacer(Modifier.width(12.dp))
                        }
                        Column {
                            Text(
                                ch?.get("name")?.toString() ?: "", color = Color.White, fontSize = 22.sp,
                                fontWeight = FontWeight.Normal, maxLines = 1, overflow = TextOverflow.Ellipsis
                            )

                            // Resolution info
                            val resolution = try {
                                (model.playerManager.exoPlayer)?.videoFormat
                                    ?.let { fmt -> if (fmt.width > 0 && fmt.height > 0) "${fmt.width}x${fmt.height}" else null }
                            } catch (_: Exception) { null }
                            // Shown only when an ExoPlayer is present and both dimensions are
                            // positive. Any exception while reading the format hides the line.
                            if (resolution != null) {
                                Text(
                                    resolution,
                                    color = Color.White.copy(alpha = 0.4f),
                                    fontSize = 10.sp
                                )
                            }
                        }
                    }

                    Spacer(Modifier.height(10.dp))

                    // 2 columns: NOW (left) and NEXT (right)
                    val nowPlaying = state.epgPrograms.find { it.isActive }
                    // find and indexOfFirst both pick the first active entry, so nowPlaying and
                    // nowIndex refer to the same programme.
                    val nowIndex = state.epgPrograms.indexOfFirst { it.isActive }
                    // NEXT is the entry right after the active one. There is none when nothing is
                    // active or the active entry is last, for example index 2 of 3.
                    val nextProg = if (nowIndex >= 0 && nowIndex + 1 < state.epgPrograms.size)
                        state.epgPrograms[nowIndex + 1] else null

                    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top) {
                        // NOW — left
                        if (nowPlaying != null) {
                            Text(
                                "${nowPlaying.start}  ${nowPlaying.title}",
                                color = Color.White.copy(alpha = 0.8f), fontSize = 12.sp,
                                maxLines = 1, overflow = TextOverflow.Ellipsis, modifier = Modifier.weight(1f)
                            )
                        } else {
                            // The weighted spacer keeps NEXT pushed to the right edge when there
                            // is no current programme.
                            Spacer(Modifier.weight(1f))
                        }
                        // NEXT — right
                        if (nextProg != null) {
                            Text(
                                "${nextProg.start}  ${nextProg.title}",
                                color = Color.White.copy(alpha = 0.8f), fontSize = 12.sp,
                                maxLines = 1, overflow = TextOverflow.Ellipsis,
                                modifier = Modifier.padding(start = 16.dp)
                            )
                        }
                    }

                    // Progress bar full width
                    Spacer(Modifier.height(6.dp))
                    // The bar is omitted entirely when no programme is active.
                    if (nowPlaying != null) {
                        // The value is recomputed only when the programme's start or end strings
                        // change. While the same programme stays current, the bar does not advance
                        // with the clock.
                        val progress = remember(nowPlaying.start, nowPlaying.end) {
                            try {
                                val hhmm = java.text.SimpleDateFormat("HH:mm", java.util.Locale.getDefault())
                                val now = java.util.Calendar.getInstance()
                                val startDate = hhmm.parse(nowPlaying.start)
                                val endDate = hhmm.parse(nowPlaying.end)
                                if (startDate != null && endDate != null) {
                                    val today = now.get(java.util.Calendar.YEAR)
                                    val dayOfYear = now.get(java.util.Calendar.DAY_OF_YEAR)
                                    // Parsing "HH:mm" yields a time on the epoch date, so today's
                                    // year and day of year are copied in. Without this, start and
                                    // end could never be compared with the current time.
                                    val startCal = java.util.Calendar.getInstance().apply { time = startDate; set(java.util.Calendar.YEAR, today); set(java.util.Calendar.DAY_OF_YEAR, dayOfYear) }
                                    val endCal = java.util.Calendar.getInstance().apply { time = endDate; set(java.util.Calendar.YEAR, today); set(java.util.Calendar.DAY_OF_YEAR, dayOfYear) }
                                    val startMs = startCal.timeInMillis; val endMs = endCal.timeInMillis
                                    val nowMs = now.timeInMillis
                                    // An end time earlier than the start means the programme runs
                                    // past midnight, so a day (86,400,000 ms) is added. For
                                    // example, 23:30 to 00:30 gives a 60-minute span, and at 23:45
                                    // the progress is 15/60 = 0.25.
                                    val adjEndMs = if (endMs > startMs) endMs else endMs + 86400000
                                    // The result is clamped to 0..1 so the fill fraction stays
                                    // valid when the current time lies before the start or after
                                    // the end. A zero or negative span gives 0.
                                    if (adjEndMs > startMs) ((nowMs - startMs).toFloat() / (adjEndMs - startMs)).coerceIn(0f, 1f) else 0f
                                } else 0f
                            } catch (_: Exception) { 0f }
                        }
                        Box(
                            Modifier.fillMaxWidth().height(2.dp).clip(RoundedCornerShape(1.dp)).background(Color.White.copy(alpha = 0.2f))
                        ) {
                            // A progress of 0 leaves only the dim track visible.
                            Box(Modifier.fillMaxHeight().fillMaxWidth(fraction = progress).clip(RoundedCornerShape(1.dp)).background(palette.accent))
                        }
                    }

                    Spacer(Modifier.height(12.dp))

                    // Hints row — channel up, play/pause, channel down
                    Row(
                        Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Left hint — channel up
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Icon(Icons.Default.KeyboardArrowUp, null, tint = Color.White.copy(alpha = 0.7f), modifier = Modifier.size(18.dp))
                            Spacer(Modifier.width(4.dp))
                            Text(stringResource(R.string.livetv_hint_channel_up), color = Color.White.copy(alpha = 0.7f), fontSize = 12.sp)
                        }
                        // Center hint — play/pause
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // The icon and label name the action the key would take, so a playing
                            // stream shows Pause.
                            Icon(
                                if (playbackState.isPlaying) Icons.Default.Pause else Icons.Default.PlayArrow,
                                null, tint = Color.White.copy(alpha = 0.7f), modifier = Modifier.size(18.dp)
                            )
                            Spacer(Modifier.width(6.dp))
                            Text(
                                if (playbackState.isPlaying) stringResource(R.string.player_hint_pause) else stringResource(R.string.player_hint_play),
                                color = Color.White.copy(alpha = 0.7f), fontSize = 12.sp
                            )
                        }
                        // Right hint — channel down
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Text(stringResource(R.string.livetv_hint_channel_down), color = Color.White.copy(alpha = 0.7f), fontSize = 12.sp)
                            Spacer(Modifier.width(4.dp))
                            Icon(Icons.Default.KeyboardArrowDown, null, tint = Color.White.copy(alpha = 0.7f), modifier = Modifier.size(18.dp))
                        }
                    }
                }
            }
        }
    }
}
