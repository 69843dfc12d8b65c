@file:JvmName("MultiViewScreenKt")

package app.player.ui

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
import app.theme2.withTonalAlpha
import com.rallarex.player.phone.viewmodel.HomeViewModel

/** The four multiview slots: the channel in each (null while empty) and the slot whose sound plays. */
data class MultiViewState(
    val slots: List<Map<String, Any?>?> = List(4) { null },
    val audioSlot: Int = 0,
)

/**
 * Minimal multiview: a 2x2 grid of slots. An empty slot asks for a channel through onPickChannel;
 * a filled one plays it through onPlay, and its other actions replace or clear it. Every change of
 * the slots is reported through onStateChange.
 */
@Composable
fun MultiViewScreen(
    viewModel: HomeViewModel = hiltViewModel(),
    onStateChange: (MultiViewState) -> Unit,
    onPickChannel: (Int, Map<String, Any?>?) -> Unit,
    onPlay: (Map<String, Any?>, Int) -> Unit,
) {
    var state by remember { mutableStateOf(MultiViewState()) }
    LaunchedEffect(state) { onStateChange(state) }
    val firstRequester = remember { FocusRequester() }
    LaunchedEffect(Unit) { runCatching { firstRequester.requestFocus() } }
    Column(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        for (row in 0..1) {
            Row(Modifier.fillMaxWidth().weight(1f), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                for (col in 0..1) {
                    val slot = row * 2 + col
                    val channel = state.slots[slot]
                    val requester = if (slot == 0) firstRequester else null
                    val cell = Modifier.weight(1f).fillMaxHeight()
                    if (channel == null) {
                        EmptySlotCard(slot, { onPickChannel(slot, null) }, requester, cell)
                    } else {
                        MultiTile(
                            channel,
                            channel["name"]?.toString() ?: "",
                            state.audioSlot == slot,
                            { onPlay(channel, slot) },
                            { onPickChannel(slot, channel) },
                            { state = state.copy(slots = state.slots.toMutableList().also { it[slot] = null }) },
                            requester,
                            cell,
                        )
                    }
                }
            }
        }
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
 * A filled slot: the channel name, marked while its sound plays. OK runs onFirst; D-pad menu keys
 * are not handled here, so onSecond and onThird are offered as the tile's two small actions.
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
    Column(
        modifier
            .clip(RoundedCornerShape(14.dp))
            .background(Color.Black)
            .border(if (focused) 2.dp else 1.dp, if (focused || audio) getPalette().accent else withTonalAlpha(0.1f), RoundedCornerShape(14.dp))
            .padding(12.dp),
    ) {
        Box(
            Modifier
                .weight(1f)
                .fillMaxWidth()
                .then(if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier)
                .onFocusChanged { focused = it.isFocused }
                .clickable { onFirst() },
            contentAlignment = Alignment.Center,
        ) {
            Text(title, color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Bold, maxLines = 2, overflow = TextOverflow.Ellipsis)
        }
        Spacer(Modifier.height(8.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            TileAction("⇄", onSecond)
            TileAction("✕", onThird)
        }
    }
}

@Composable
private fun TileAction(label: String, onClick: () -> Unit) {
    var focused by remember { mutableStateOf(false) }
    Text(
        label,
        modifier = Modifier
            .clip(RoundedCornerShape(8.dp))
            .background(if (focused) getPalette().accent else withTonalAlpha(0.08f))
            .onFocusChanged { focused = it.isFocused }
            .clickable { onClick() }
            .padding(horizontal = 10.dp, vertical = 4.dp),
        color = if (focused) getPalette().onAccent else Color.White,
        fontSize = 13.sp,
    )
}

fun setBooleanState(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

fun booleanValue2(state: State<Boolean>): Boolean = state.value
