@file:JvmName("MultiViewScreenKt")

package app.player.ui

import android.view.TextureView
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import androidx.media3.exoplayer.ExoPlayer
import app.auth.XtreamRepository
import app.player.PlayerManager
import com.rallarex.player.R
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import app.theme2.getPalette
import app.ui.screen.DialogOptionRow
import app.theme2.withTonalAlpha
import com.rallarex.player.phone.viewmodel.HomeViewModel

/** The four multiview slots: the channel in each (null while empty) and the slot whose sound plays. */
data class MultiViewState(
    val slots: List<Map<String, Any?>?> = List(4) { null },
    val audioSlot: Int = 0,
) {
    /** [channel] in [slot]; while no tile sounds, this one takes the sound. */
    fun place(slot: Int, channel: Map<String, Any?>): MultiViewState =
        MultiViewState(slots.toMutableList().also { it[slot] = channel }, if (slots[audioSlot] == null) slot else audioSlot)

    /** [slot] emptied; its sound passes to the first tile still playing. */
    fun close(slot: Int): MultiViewState {
        val left = slots.toMutableList().also { it[slot] = null }
        return MultiViewState(left, if (slot != audioSlot) audioSlot else left.indexOfFirst { it != null }.coerceAtLeast(0))
    }

    /** The sound moves to [slot] when a channel plays there. */
    fun listen(slot: Int): MultiViewState = if (slots[slot] == null) this else copy(audioSlot = slot)
}

/** One player per filled tile, playing its channel; all are muted but the tile whose sound plays. */
class MultiViewPlayers(private val playerManager: PlayerManager, private val xtreamRepo: XtreamRepository) {
    private val players = mutableStateMapOf<Int, Pair<String, ExoPlayer>>()

    fun player(slot: Int): ExoPlayer? = players[slot]?.second

    /** Starts, swaps or releases the tiles' players to match [state] and sets their volumes. */
    fun sync(state: MultiViewState) {
        state.slots.forEachIndexed { slot, channel ->
            val url = channel?.get("stream_id")?.let { xtreamRepo.buildLiveUrl(it, channel["container_extension"]?.toString() ?: "ts") }
            if (players[slot]?.first != url) {
                players.remove(slot)?.second?.release()
                if (url != null) {
                    players[slot] = url to ExoPlayer.Builder(playerManager.context).build().apply {
                        setMediaSource(playerManager.buildMediaSource(url))
                        prepare()
                        playWhenReady = true
                    }
                }
            }
            player(slot)?.volume = if (slot == state.audioSlot) 1f else 0f
        }
    }

    fun release() {
        players.values.forEach { it.second.release() }
        players.clear()
    }
}

/**
 * Multiview: a 2x2 grid of tiles. An empty tile asks for a channel in the picker; a filled one plays
 * it muted unless its sound is on. OK on a tile opens its controls (sound here, play it through
 * onPlay, close). The tiles live in the view model, so they come back
 * when the section is opened again; every change is reported through onStateChange.
 */
@Composable
fun MultiViewScreen(
    viewModel: HomeViewModel = hiltViewModel(),
    onStateChange: (MultiViewState) -> Unit,
    onPickChannel: (Int, Map<String, Any?>?) -> Unit,
    onPlay: (Map<String, Any?>, Int) -> Unit,
) {
    val state = viewModel.multiView
    val players = viewModel.multiViewPlayers
    var picking by remember { mutableStateOf<Int?>(null) }
    var focusSlot by remember { mutableStateOf<Int?>(0) }
    val requesters = remember { List(4) { FocusRequester() } }
    // The main player falls silent while the tiles play; leaving the section stops the tiles.
    DisposableEffect(Unit) {
        viewModel.playerManager.stopAndReset()
        onDispose { players.release() }
    }
    DisposableEffect(state) {
        players.sync(state)
        onDispose {}
    }
    LaunchedEffect(state) { onStateChange(state) }
    LaunchedEffect(focusSlot, picking) {
        val slot = focusSlot
        if (slot != null && picking == null) {
            // a frame for the slot's new card to attach, one more for a closed tile's controls to let go
            repeat(2) { withFrameNanos {} }
            runCatching { requesters[slot].requestFocus() }
            focusSlot = null
        }
    }
    val pick = { slot: Int ->
        onPickChannel(slot, state.slots[slot])
        picking = slot
    }
    Column(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        for (row in 0..1) {
            Row(Modifier.fillMaxWidth().weight(1f), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                for (col in 0..1) {
                    val slot = row * 2 + col
                    val channel = state.slots[slot]
                    val cell = Modifier.weight(1f).fillMaxHeight()
                    if (channel == null) {
                        EmptySlotCard(slot, { pick(slot) }, requesters[slot], cell)
                    } else {
                        Box(cell.clip(RoundedCornerShape(14.dp)).background(Color.Black)) {
                            TileVideo(players.player(slot))
                            MultiTile(
                                channel,
                                channel["name"]?.toString() ?: "",
                                state.audioSlot == slot,
                                { viewModel.multiView = viewModel.multiView.listen(slot) },
                                { onPlay(channel, slot) },
                                {
                                    viewModel.multiView = viewModel.multiView.close(slot)
                                    focusSlot = slot
                                },
                                requesters[slot],
                                Modifier.fillMaxSize(),
                            )
                        }
                    }
                }
            }
        }
    }
    val slot = picking
    if (slot != null) {
        val channels = viewModel.authRepo.liveStreams.filter { !viewModel.authRepo.isItemLocked("live", it) }
        ChannelPickerDialog(channels, { channel ->
            viewModel.multiView = viewModel.multiView.place(slot, channel)
            picking = null
            focusSlot = slot
        }) {
            picking = null
            focusSlot = slot
        }
    }
}

/** The tile's picture: a texture view the tile's player draws into. */
@Composable
private fun TileVideo(player: ExoPlayer?) {
    if (player == null) return
    AndroidView({ TextureView(it) }, Modifier.fillMaxSize(), update = { player.setVideoTextureView(it) })
}

/** The live channels a tile can take, by name; OK on one places it. */
@Composable
fun ChannelPickerDialog(channels: List<Map<String, Any?>>, onPick: (Map<String, Any?>) -> Unit, onDismiss: () -> Unit) {
    val first = remember { FocusRequester() }
    Dialog(onDismissRequest = onDismiss) {
        Column(
            Modifier
                .width(420.dp)
                .heightIn(max = 460.dp)
                .clip(RoundedCornerShape(16.dp))
                .background(getPalette().surface)
                .padding(20.dp),
        ) {
            Text(stringResource(R.string.multiview), color = getPalette().textPrimary, fontSize = 18.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(10.dp))
            LazyColumn(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                itemsIndexed(channels) { index, channel ->
                    DialogOptionRow(channel["name"]?.toString() ?: "", if (index == 0) first else null) { onPick(channel) }
                }
            }
        }
    }
    LaunchedEffect(Unit) {
        withFrameNanos {}
        runCatching { first.requestFocus() }
    }
}

/** An empty slot: its number and a hint; OK asks for a channel. */
@Composable
fun EmptySlotCard(slotIndex: Int, onClick: () -> Unit, focusRequester: FocusRequester?, modifier: Modifier) {
    var focused by remember { mutableStateOf(false) }
    Box(
        modifier
            .clip(RoundedCornerShape(14.dp))
            .background(withTonalAlpha(0.04f))
            .border(if (focused) 2.dp else 1.dp, if (focused) getPalette().accent else withTonalAlpha(0.1f), RoundedCornerShape(14.dp))
            .then(if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier)
            .onFocusChanged { focused = it.isFocused }
            .clickable { onClick() },
        contentAlignment = Alignment.Center,
    ) {
        Text("+ ${slotIndex + 1}", color = withTonalAlpha(if (focused) 0.9f else 0.4f), fontSize = 22.sp, fontWeight = FontWeight.Bold)
    }
}

/**
 * A filled tile over its picture: the channel name, with a speaker while its sound plays. OK opens
 * the tile's controls: onFirst takes the sound here, onSecond plays it, onThird closes the tile. Back closes the controls and focus returns to the tile.
 */
@Composable
fun MultiTile(
    map: Map<String, Any?>,
    title: String,
    audio: Boolean,
    onFirst: () -> Unit,
    onSecond: () -> Unit,
    onThird: () -> Unit,
    focusRequester: FocusRequester?,
    modifier: Modifier,
) {
    var focused by remember { mutableStateOf(false) }
    val expanded = remember { mutableStateOf<Boolean?>(false) }
    val controls = remember { FocusRequester() }
    Box(
        modifier
            .border(if (focused) 2.dp else 1.dp, if (focused || audio) getPalette().accent else withTonalAlpha(0.1f), RoundedCornerShape(14.dp))
            .then(if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier)
            .onFocusChanged { focused = it.isFocused }
            .clickable { expanded.value = true },
    ) {
        Text(
            (if (audio) "\uD83D\uDD0A " else "") + title,
            Modifier.align(Alignment.BottomStart).padding(12.dp),
            color = Color.White,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
        )
        AnimatedVisibility(expanded.value == true, Modifier.matchParentSize()) {
            MultiTileOverlay(expanded, audio, onFirst, controls, onSecond, onThird)(this)
        }
    }
    var wasOpen by remember { mutableStateOf(false) }
    BackHandler(expanded.value == true) { expanded.value = false }
    LaunchedEffect(expanded.value) {
        val open = expanded.value == true
        withFrameNanos {}
        runCatching { if (open) controls.requestFocus() else if (wasOpen) focusRequester?.requestFocus() }
        wasOpen = open
    }
}

fun setBooleanState(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

fun booleanValue2(state: State<Boolean>): Boolean = state.value
