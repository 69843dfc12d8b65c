/*
 * Draws the player's on-screen controls as an object that implements a composable function of
 * AnimatedVisibilityScope, so an animated-visibility block can call it directly. It lays out a top
 * title strip and a bottom panel holding seek and play buttons, a timeline and a row of option
 * pills. Every value arrives through the constructor. Clicks either call PlaybackControls directly
 * (seek, aspect ratio) or set one of the MutableState flags (speed, volume, subtitle) to true,
 * leaving the owner of those flags to react. The FocusRequester fields wire the buttons into a
 * D-pad grid whose edges cancel movement instead of leaving the overlay.
 */
package app.ui2

import app.ui.support.ComposableFunction1

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.VolumeUp
import androidx.compose.material.icons.filled.AspectRatio
import androidx.compose.material.icons.filled.ClosedCaption
import androidx.compose.material.icons.filled.Forward10
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Replay10
import androidx.compose.material.icons.filled.Speed
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.player.OnlineSubtitleState
import app.player.PlaybackControls

/** Content of the player control overlay, shown while the overlay is visible. */
class PlayerControlOverlayContent(
    val modifier: Modifier, val title: String, val progress: Long, val duration: Long,
    val playerController: PlaybackControls, val onAspectRatioClick: () -> Unit, val centerFocus: FocusRequester,
    val playFocus: FocusRequester, val speedFocus: FocusRequester, val rewindFocus: FocusRequester,
    val onRewindClick: () -> Unit, val isPlaying: Boolean, val onPlayPauseClick: () -> Unit,
    val forwardFocus: FocusRequester, val onForwardClick: () -> Unit, val isLive: Boolean,
    val audioFocus: FocusRequester, val playerSettings: OnlineSubtitleState, val subtitleFocus: FocusRequester,
    val onSubtitleClick: () -> Unit, val speedState: MutableState<Boolean>, val trackCount: State<Int>,
    val volumeState: MutableState<Boolean>, val subtitleState: MutableState<Boolean>
) : ComposableFunction1<AnimatedVisibilityScope>() {

    @OptIn(ExperimentalComposeUiApi::class)
    @Composable
    override fun Content(scope: AnimatedVisibilityScope) {
        // Both strips are aligned children of one full-size box, so they sit on top of whatever is
        // drawn beneath. Because exit returns Cancel, a D-pad press past the outermost control is
        // consumed rather than moving focus out.
        Box(
            modifier = modifier
                .fillMaxSize()
                .focusGroup()
                // Keep focus inside the overlay while it is shown
                .focusProperties { exit = { FocusRequester.Cancel } }
        ) {
            // Title bar with a dark gradient at the top
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(120.dp)
                    .align(Alignment.TopCenter)
                    .background(Brush.verticalGradient(listOf(Color.Black.copy(alpha = 0.7f), Color.Transparent)))
                    .padding(start = 48.dp, top = 28.dp, end = 48.dp)
            ) {
                // The title is clipped to one line with an ellipsis, so a long name cannot push
                // into the 120dp strip's layout.
                Text(
                    text = title,
                    color = Color.White,
                    fontSize = 22.sp,
                    fontWeight = FontWeight.Bold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
            // Controls with a dark gradient at the bottom
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(250.dp)
                    .align(Alignment.BottomCenter)
                    .background(Brush.verticalGradient(listOf(Color.Transparent, Color.Black.copy(alpha = 0.85f))))
                    .padding(start = 48.dp, end = 48.dp, bottom = 28.dp),
                contentAlignment = Alignment.BottomCenter
            ) {
                // The column stacks three rows (transport buttons, timeline, pills) centred
                // horizontally inside the bottom-aligned 250dp gradient box.
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // All three transport buttons cancel upward movement and send down presses to
                    // centerFocus. Only the outer two also cancel sideways movement, on their
                    // outer side, so left and right presses stay within this row.
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(28.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        overlayCircleButton(
                            icon = Icons.Filled.Replay10,
                            contentDescription = "-10s",
                            size = 48.dp,
                            focusRequester = rewindFocus,
                            downFocus = centerFocus,
                            upFocus = FocusRequester.Cancel,
                            leftFocus = FocusRequester.Cancel,
                            onClick = onRewindClick
                        )
                        // The play button is larger at 56dp and marked primary. Its icon and
                        // description switch on isPlaying, so they only change when a new
                        // isPlaying value reaches this object.
                        overlayCircleButton(
                            icon = if (isPlaying) Icons.Filled.Pause else Icons.Filled.PlayArrow,
                            contentDescription = if (isPlaying) stringResource(2131821300) else stringResource(2131821301),
                            size = 56.dp,
                            highlighted = true,
                            focusRequester = playFocus,
                            downFocus = centerFocus,
                            upFocus = FocusRequester.Cancel,
                            onClick = onPlayPauseClick
                        )
                        overlayCircleButton(
                            icon = Icons.Filled.Forward10,
                            contentDescription = "+10s",
                            size = 48.dp,
                            focusRequester = forwardFocus,
                            downFocus = centerFocus,
                            upFocus = FocusRequester.Cancel,
                            rightFocus = FocusRequester.Cancel,
                            onClick = onForwardClick
                        )
                    }
                    Spacer(Modifier.height(16.dp))
                    // The timeline receives the current progress and duration and seeks through
                    // playerController.seekTo. It is also passed centerFocus, playFocus and
                    // speedFocus, which lets it link focus to the rows above and below.
                    scrubBar(
                        progress,
                        duration,
                        { position -> playerController.seekTo(position) },
                        onAspectRatioClick,
                        centerFocus,
                        playFocus,
                        speedFocus
                    )
                    Spacer(Modifier.height(12.dp))
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The speed label is the controller's speed followed by "x", so a speed of
                        // 1.5 reads "1.5x". Clicking it only sets speedState to true.
                        overlayPillButton(
                            Icons.Filled.Speed,
                            "${playerController.playbackSpeed()}x",
                            speedFocus,
                            centerFocus
                        ) { speedState.value = true }

                        // Live status is read from the controller's state flow, so the audio and
                        // subtitle pills re-evaluate whenever that flow emits. The constructor's
                        // isLive value is used only as a remember key.
                        val isLiveState = playerController.state.collectAsState().value.isLive
                        // The track list is queried again only when isLive, isPlaying or
                        // trackCount changes. Any other recomposition reuses the cached list.
                        val audioTracks = remember(isLive, isPlaying, trackCount.value) {
                            playerController.audioTracks()
                        }
                        // Audio selection only makes sense with more than one track
                        if (audioTracks.size > 1 && !isLiveState) {
                            // If no track reports isSelected, the pill falls back to a string
                            // resource for its label.
                            val selectedTrack = audioTracks.firstOrNull { it.isSelected }
                            overlayPillButton(
                                Icons.AutoMirrored.Filled.VolumeUp,
                                selectedTrack?.label ?: stringResource(2131821289),
                                audioFocus
                            ) { volumeState.value = true }
                        }

                        // Subtitle tracks are cached with the same three keys as the audio tracks.
                        val subtitleTracks = remember(isLive, isPlaying, trackCount.value) {
                            playerController.subtitleTracks()
                        }
                        // Because && binds tighter than ||, the pill shows whenever any subtitle
                        // track exists, even on a live stream. Without tracks, it shows only when
                        // playerSettings.isAvailable is true and the stream is not live.
                        if (subtitleTracks.isNotEmpty() || playerSettings.isAvailable && !isLiveState) {
                            overlayPillButton(
                                Icons.Filled.ClosedCaption,
                                stringResource(2131821311),
                                subtitleFocus
                            ) {
                                // The flag is set before the callback runs, so onSubtitleClick
                                // already sees subtitleState as true.
                                subtitleState.value = true
                                onSubtitleClick()
                            }
                        }

                        // Collecting the mode as state makes the pill label recompose each time
                        // toggleAspectRatio changes the mode.
                        val aspectRatioMode = playerController.aspectRatioMode().collectAsState()
                        // This pill is the only one built without a FocusRequester.
                        overlayPillButton(
                            Icons.Filled.AspectRatio,
                            stringResource(aspectRatioMode.value.labelRes)
                        ) {
                            // The controller switches the mode first, and then the caller's
                            // onAspectRatioClick is notified.
                            playerController.toggleAspectRatio()
                            onAspectRatioClick()
                        }
                    }
                }
            }
        }
    }
}
