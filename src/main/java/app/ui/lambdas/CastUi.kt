/*
 * Draws the cast controls in Compose: a round button that only reports taps, a renderer picker,
 * and a full-screen remote. The picker runs one DlnaDiscoveryJob when it is first composed and
 * lists whatever that job returns. The remote renders the CastState it is given and turns each tap
 * into a call on one of its callbacks. None of these functions changes cast state itself:
 * playback, volume and the chosen device stay with the caller, which passes a fresh CastState on
 * each recomposition. RemoteButton gives the remote's controls the same look as CastButton, at a
 * larger size.
 */
@file:JvmName("CastUi")

package app.ui.lambdas

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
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
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.VolumeDown
import androidx.compose.material.icons.automirrored.filled.VolumeUp
import androidx.compose.material.icons.filled.Cast
import androidx.compose.material.icons.filled.ClosedCaption
import androidx.compose.material.icons.filled.Forward10
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Replay10
import androidx.compose.material.icons.filled.SkipNext
import androidx.compose.material.icons.filled.SkipPrevious
import androidx.compose.material.icons.filled.Stop
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import app.cast.CastState
import app.cast.DlnaDevice
import app.cast.DlnaDiscoveryJob
import app.theme2.getPalette
import coil.compose.AsyncImage

// The cast controls of the phone players: the cast button, the renderer picker and the remote shown
// over the player while a session runs.

/** The cast icon button of the player top bars. */
@Composable
fun CastButton(onClick: () -> Unit, modifier: Modifier?) {
    // A null modifier falls back to the empty Modifier. The clip comes before background, border
    // and clickable, so the fill, the outline and the tap ripple are all drawn as a 40dp circle.
    Box(
        modifier = (modifier ?: Modifier)
            .size(40.dp)
            .clip(CircleShape)
            .background(Color.White.copy(alpha = 0.08f))
            .border(1.dp, Color.White.copy(alpha = 0.12f), CircleShape)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        // The icon has a null content description, so the button carries no spoken label of its
        // own.
        Icon(Icons.Filled.Cast, null, Modifier.size(20.dp), Color.White)
    }
}

/** Searches the LAN for DLNA renderers and lists them; a tap hands the device to [onPick]. */
@Composable
fun CastPickerDialog(onDismiss: () -> Unit, onPick: (DlnaDevice) -> Unit) {
    // The context is read here, during composition, because the effect below is not composable and
    // cannot read LocalContext itself.
    val context = LocalContext.current
    // Null means the search is still running and shows the spinner. An empty list means the search
    // finished with no renderer found, and it shows an empty list, not the spinner.
    var devices by remember { mutableStateOf<List<DlnaDevice>?>(null) }
    // Keyed on Unit, the effect runs once each time the dialog enters composition. Reopening the
    // dialog searches again, and the result replaces the null.
    LaunchedEffect(Unit) { devices = DlnaDiscoveryJob(context, 4000L).run() }
    Dialog(onDismissRequest = onDismiss) {
        Column(
            Modifier
                .widthIn(max = 420.dp)
                .clip(RoundedCornerShape(16.dp))
                .background(getPalette().surface)
                .padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Icon(Icons.Filled.Cast, null, Modifier.size(28.dp), getPalette().accent)
            Spacer(Modifier.height(12.dp))
            // Copying the delegated state into a local val lets the null check smart-cast it for
            // the branches below.
            val found = devices
            if (found == null) {
                CircularProgressIndicator(Modifier.size(28.dp), color = getPalette().accent, strokeWidth = 2.dp)
            } else {
                LazyColumn(Modifier.fillMaxWidth()) {
                    // The items have no key, so rows are identified by their position in the
                    // returned list.
                    items(found) { device ->
                        Column(
                            Modifier
                                .fillMaxWidth()
                                .clip(RoundedCornerShape(10.dp))
                                .clickable { onPick(device) }
                                .padding(horizontal = 12.dp, vertical = 10.dp)
                        ) {
                            Text(device.name, color = getPalette().textPrimary, fontSize = 15.sp, fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis)
                            // The model line is left out when the model is blank, so a device can
                            // show as its name alone.
                            if (device.model.isNotBlank()) Text(device.model, color = getPalette().textPrimary.copy(alpha = 0.5f), fontSize = 12.sp, maxLines = 1)
                        }
                    }
                }
            }
        }
    }
}

/**
 * The remote drawn over the player while casting: device, title, now and next lines, a progress bar,
 * and the transport. Seek buttons appear for on-demand titles only; previous and next, subtitles
 * only when their action is given. [onVolume] receives a step of -5 or +5.
 */
@Composable
fun CastRemoteOverlay(
    state: CastState,
    onPlayPause: () -> Unit,
    onSeek: (Long) -> Unit,
    onVolume: (Int) -> Unit,
    onSeekBy: (Long) -> Unit,
    onStop: () -> Unit,
    onPrevious: (() -> Unit)? = null,
    onNext: (() -> Unit)? = null,
    onSubtitles: (() -> Unit)? = null,
    nowPlaying: String? = null,
    upNext: String? = null,
    posterUrl: String? = null,
    progress: Float? = null,
    logoUrl: String? = null,
) {
    // The scrim fills the whole parent at 92% black and centres the column over the player.
    Box(
        Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.92f))
            // Taps are absorbed so the player underneath does not toggle its controls.
            .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) {},
        contentAlignment = Alignment.Center,
    ) {
        Column(Modifier.padding(24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            // The poster is preferred and the logo is the fallback. A blank or missing URL draws
            // no image and no spacer.
            val image = posterUrl ?: logoUrl
            if (!image.isNullOrBlank()) {
                AsyncImage(image, null, Modifier.size(96.dp).clip(RoundedCornerShape(12.dp)), contentScale = ContentScale.Fit)
                Spacer(Modifier.height(12.dp))
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(Icons.Filled.Cast, null, Modifier.size(16.dp), getPalette().accent)
                Spacer(Modifier.size(6.dp))
                Text(state.deviceName, color = getPalette().accent, fontSize = 13.sp, fontWeight = FontWeight.Bold, maxLines = 1)
            }
            Spacer(Modifier.height(6.dp))
            Text(state.title, color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.Bold, maxLines = 2, overflow = TextOverflow.Ellipsis)
            if (nowPlaying != null) Text(nowPlaying, color = Color.White.copy(alpha = 0.8f), fontSize = 13.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
            if (upNext != null) Text(upNext, color = Color.White.copy(alpha = 0.5f), fontSize = 12.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
            // Live sessions show the program's share; on-demand ones the renderer's position.
            val fraction = progress ?: if (state.durationMs > 0L) (state.positionMs.toFloat() / state.durationMs).coerceIn(0f, 1f) else null
            // Worked example: with no progress, positionMs 30000 and durationMs 120000 give 0.25.
            // A position past the duration is clamped to 1. A durationMs of 0 gives null, so no
            // bar is drawn. A non-null progress always wins, even when a duration is known.
            if (fraction != null) {
                Spacer(Modifier.height(10.dp))
                Box(Modifier.widthIn(max = 360.dp).fillMaxWidth().height(3.dp).clip(RoundedCornerShape(2.dp)).background(Color.White.copy(alpha = 0.2f))) {
                    // The accent bar takes the computed fraction of the track's width, at most
                    // 360dp, and fills its height.
                    Box(Modifier.fillMaxHeight().fillMaxWidth(fraction).background(getPalette().accent))
                }
            }
            // The spinner is shown in addition to the transport, not in place of it, so the
            // controls stay usable while the session starts.
            if (state.starting) {
                Spacer(Modifier.height(10.dp))
                CircularProgressIndicator(Modifier.size(22.dp), color = getPalette().accent, strokeWidth = 2.dp)
            }
            Spacer(Modifier.height(16.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
                // Previous and next appear only when their callbacks are passed. The seek buttons
                // send a fixed step of -10000 ms or +10000 ms to onSeekBy, and only when the title
                // is not live.
                if (onPrevious != null) RemoteButton(Icons.Filled.SkipPrevious, onPrevious)
                if (!state.live) RemoteButton(Icons.Filled.Replay10) { onSeekBy(-10_000L) }
                // The icon follows state.playing alone. Whether a tap pauses or resumes is left to
                // onPlayPause.
                RemoteButton(if (state.playing) Icons.Filled.Pause else Icons.Filled.PlayArrow, onPlayPause)
                if (!state.live) RemoteButton(Icons.Filled.Forward10) { onSeekBy(10_000L) }
                if (onNext != null) RemoteButton(Icons.Filled.SkipNext, onNext)
            }
            Spacer(Modifier.height(12.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
                // The volume buttons only send a step of -5 or +5. No limit is applied here, and
                // the number between them is drawn only when state.volume is not null.
                RemoteButton(Icons.AutoMirrored.Filled.VolumeDown) { onVolume(-5) }
                val volume = state.volume
                if (volume != null) Text("$volume", color = Color.White, fontSize = 13.sp)
                RemoteButton(Icons.AutoMirrored.Filled.VolumeUp) { onVolume(5) }
                // Subtitles appear only when a callback is given. Stop is always the last button
                // of the row.
                if (onSubtitles != null) RemoteButton(Icons.Filled.ClosedCaption, onSubtitles)
                RemoteButton(Icons.Filled.Stop, onStop)
            }
        }
    }
}

/**
 * This is the 48dp version of CastButton's styling: a translucent circle with a thin outline and a
 * 24dp white icon.
 */
@Composable
private fun RemoteButton(icon: ImageVector, onClick: () -> Unit) {
    Box(
        Modifier
            .size(48.dp)
            .clip(CircleShape)
            .background(Color.White.copy(alpha = 0.08f))
            .border(1.dp, Color.White.copy(alpha = 0.12f), CircleShape)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Icon(icon, null, Modifier.size(24.dp), Color.White)
    }
}
