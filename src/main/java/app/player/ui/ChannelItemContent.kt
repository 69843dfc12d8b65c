/*
 * Renders one row of a lazy channel list: an instance is the item content that the list calls with
 * its item scope and a row index. The constructor used fixes one of two row styles. The first
 * builds a playback row that hands drawing to channelItem. The second builds a focus-driven picker
 * row, drawn inline with lock, selection and focus styling. Each channel is a loosely typed map
 * read by string keys, and its stream_id is compared as a string against the current stream and
 * the picked set, while per-row focus state lives in composition.
 */
package app.player.ui

import com.rallarex.player.R
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import app.theme2.getPalette as currentColors
import app.theme2.withTonalAlpha as textWithAlpha
import app.ui.lambdas.FontIcon
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Column
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.compose.ui.text.style.TextOverflow

/**
 * Stands in for a composable lambda so one object can carry everything a row needs, with no other
 * state shared between rows.
 */
class ChannelItemContent : @Composable (LazyItemScope, Int) -> Unit {

    /**
     * Set to 0 by the first constructor and 1 by the second; invoke draws the picker row for any
     * value other than 0.
     */
    private val kind: Int
    /**
     * Read directly with the row index, so the index must lie within this list or invoke throws.
     */
    private var channels: List<Map<String, Any?>> = emptyList()
    /**
     * Stream ids already picked; in kind 1 such a row is dimmed, shows a check mark and takes no
     * focus, click or Enter.
     */
    private var selectedIds: Set<String> = emptySet()
    /**
     * Kind 0 only: the row whose stream id equals this one is treated as playing.
     */
    private var currentStreamId: String = ""
    private var categoryNames: Map<String, String> = emptyMap()
    /**
     * Runs instead of onSelect when the tapped row is the one already playing.
     */
    private var selection: () -> Unit = {}
    private var onSelect: (Map<String, Any?>) -> Unit = {}
    private var onChannelAction: (Map<String, Any?>) -> Unit = {}
    /**
     * Kind 1 only: true hides the channel's name and icon and routes selection to onLockedSelect.
     */
    private var isLocked: (Map<String, Any?>) -> Boolean = { false }
    /**
     * Used only to decide which row asks for initial focus.
     */
    private var orderedChannels: List<Map<String, Any?>> = emptyList()
    private var onLockedSelect: (Map<String, Any?>) -> Unit = {}
    /**
     * Set only by the second constructor; the non-null assertion in invoke relies on that, since
     * only kind 1 reaches it.
     */
    private var focusRequester: FocusRequester? = null

    /**
     * Builds a kind 0 playback row; the kind 1 fields keep their defaults.
     */
    constructor(channels: List<Map<String, Any?>>, currentStreamId: String, categoryNames: Map<String, String>, selectedIds: Set<String>, selection: () -> Unit, onSelect: (Map<String, Any?>) -> Unit, onChannelAction: (Map<String, Any?>) -> Unit) {
        kind = 0
        this.channels = channels
        this.currentStreamId = currentStreamId
        this.categoryNames = categoryNames
        this.selectedIds = selectedIds
        this.selection = selection
        this.onSelect = onSelect
        this.onChannelAction = onChannelAction
    }

    /**
     * Builds a kind 1 picker row; currentStreamId, categoryNames, selection and onChannelAction
     * keep their defaults.
     */
    constructor(channels: List<Map<String, Any?>>, index: Int, isLocked: (Map<String, Any?>) -> Boolean, selectedIds: Set<String>, orderedChannels: List<Map<String, Any?>>, onSelect: (Map<String, Any?>) -> Unit, onLockedSelect: (Map<String, Any?>) -> Unit, focusRequester: FocusRequester) {
        kind = 1
        this.channels = channels
        this.isLocked = isLocked
        this.selectedIds = selectedIds
        this.orderedChannels = orderedChannels
        this.onSelect = onSelect
        this.onLockedSelect = onLockedSelect
        this.focusRequester = focusRequester
    }

    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        when (kind) {
            0 -> {
                val ch = channels[index]
                val sId = ch["stream_id"]?.toString() ?: ""
                val isSel = sId == currentStreamId
                // The category text is looked up by stream id, not by category id, and a missing
                // entry shows the localized no-category string.
                val catN = categoryNames[sId] ?: stringResource(R.string.no_category)
                val isMul = selectedIds.contains(sId)
                // Keyed so the lambda is rebuilt only when the playing flag, the callbacks or the
                // channel map change. Tapping the playing row runs selection; tapping any other
                // row runs onSelect(ch).
                val onClick = remember(isSel, selection, onSelect, ch) {
                    { if (isSel) selection() else onSelect(ch) }
                }
                // Both lambdas wrap onChannelAction with the same channel; channelItem binds the
                // first to long press and the second to the trailing mark.
                val onFirstAction = remember(onChannelAction, ch) { { onChannelAction(ch) } }
                val onSecondAction = remember(onChannelAction, ch) { { onChannelAction(ch) } }
                channelItem(ch, isSel, isMul, catN, onClick, onFirstAction, onSecondAction)
            }

            else -> {
                val ch = channels[index]
                val sId = ch["stream_id"]?.toString() ?: ""
                val cat = ch["category_id"]?.toString()
                val isAdult = isLocked(ch)
                // A locked row swaps its name for the localized locked label and blanks its icon,
                // so no channel artwork is requested.
                val displayName = if (isAdult) stringResource(R.string.adult_channel_locked) else ch["name"]?.toString() ?: ""
                val icon = if (isAdult) "" else ch["stream_icon"]?.toString() ?: ""
                val isSelected = selectedIds.contains(sId)
                // Remembered without keys, so focus styling survives recomposition of this row.
                val isFocused = remember { mutableStateOf(false) }
                // Initial focus goes to the first channel that is not already selected.
                val firstAvailableIndex = orderedChannels.indexOfFirst { !selectedIds.contains(it["stream_id"]?.toString() ?: "") }
                // Example: ordered ids A, B, C with A picked give firstAvailableIndex 1, so only
                // row 1 attaches the focus requester. If every channel is picked, the index is -1
                // and no row attaches it.
                val shouldRequest = index == firstAvailableIndex

                val focusHandler = remember { { fs: FocusState -> isFocused.value = fs.isFocused } }
                // Acts only on key release of Enter or the D-pad centre, and only for unpicked
                // rows. Returning ok consumes only that event: a KeyDown Enter returns false, and
                // arrow keys pass on to focus navigation.
                val keyHandler = remember(isSelected, isAdult, onSelect, ch, onLockedSelect) {
                    { e: KeyEvent ->
                        val ok = !isSelected && e.type == KeyEventType.KeyUp && (e.key == Key.Enter || e.key == Key.DirectionCenter)
                        if (ok) { if (isAdult) onLockedSelect(ch) else onSelect(ch) }
                        ok
                    }
                }
                // Same routing as the key handler. A picked row never reaches it because clickable
                // is disabled for it.
                val clickHandler = remember(isAdult, onSelect, ch, onLockedSelect) {
                    { if (isAdult) onLockedSelect(ch) else onSelect(ch) }
                }

                // Order matters. Background and border come before padding, so they cover the
                // whole row. A picked row's tint wins over the focus tint. focusable(!isSelected)
                // removes picked rows from focus traversal.
                val rowModifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(8.dp))
                    .background(
                        if (isSelected) currentColors().accent.copy(alpha = 0.1f)
                        else if (isFocused.value) currentColors().accent.copy(alpha = 0.2f)
                        else Color.Transparent
                    )
                    .border(
                        if (isFocused.value) 1.5.dp else 0.dp,
                        if (isFocused.value) currentColors().accent else Color.Transparent,
                        RoundedCornerShape(8.dp)
                    )
                    .then(if (shouldRequest) Modifier.focusRequester(focusRequester!!) else Modifier)
                    .onFocusChanged(focusHandler)
                    .onKeyEvent(keyHandler)
                    .focusable(!isSelected)
                    .clickable(enabled = !isSelected, onClick = clickHandler)
                    .padding(horizontal = 10.dp, vertical = 8.dp)

                Row(
                    modifier = rowModifier,
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // An empty icon becomes a null model, so Coil requests nothing and uses the
                    // fallback, here null. Placeholder and error share one drawable resource.
                    AsyncImage(
                        model = icon.ifEmpty { null },
                        contentDescription = displayName,
                        modifier = Modifier
                            .size(24.dp)
                            .clip(RoundedCornerShape(4.dp)),
                        placeholder = painterResource(2131230723),
                        error = painterResource(2131230723),
                        fallback = null
                    )

                    Spacer(Modifier.width(10.dp))

                    // Alpha chosen by state: 0.4 when picked, 0.55 when locked, otherwise full
                    // primary text colour; the weight lets the name fill the row and ellipsize.
                    Text(
                        text = displayName,
                        modifier = Modifier.weight(1f),
                        color = if (isSelected) textWithAlpha(0.4f)
                                else if (isAdult) textWithAlpha(0.55f)
                                else currentColors().textPrimary,
                        fontSize = 12.sp,
                        fontWeight = androidx.compose.ui.text.font.FontWeight.SemiBold,
                        overflow = androidx.compose.ui.text.style.TextOverflow.Ellipsis,
                        maxLines = 1
                    )

                    // The picked mark takes precedence. A locked row that is also picked shows
                    // only the check, and an unlocked, unpicked row shows nothing.
                    if (isSelected) {
                        Text(
                            text = "✓",
                            color = currentColors().accent,
                            fontSize = 14.sp,
                            fontWeight = androidx.compose.ui.text.font.FontWeight.Bold,
                        )
                    } else if (isAdult) {
                        FontIcon(
                            name = "\uf4c9",
                            size = 12.dp,
                            tint = Color(0xFFFFC107)
                        )
                    }
                }
            }
        }
    }
}

/**
 * One channel row of the kind 0 list: name over its category, accented while playing and marked
 * while picked. A tap runs onClick, a long press onLongClick, the trailing mark onAction.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun channelItem(ch: Map<String, Any?>, isPlaying: Boolean, isPicked: Boolean, categoryName: String, onClick: () -> Unit, onLongClick: () -> Unit, onAction: () -> Unit) {
    // The whole row handles tap and long press. The trailing mark has its own clickable, which
    // takes taps on it, so those run onAction rather than onClick.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .background(if (isPlaying) currentColors().accent.copy(alpha = 0.15f) else Color.Transparent)
            .combinedClickable(onLongClick = onLongClick, onClick = onClick)
            .padding(horizontal = 10.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(Modifier.weight(1f)) {
            // The name turns accent-coloured while playing; a missing name shows as empty text.
            Text(ch["name"]?.toString() ?: "", color = if (isPlaying) currentColors().accent else currentColors().textPrimary, fontSize = 12.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
            Text(categoryName, color = textWithAlpha(0.45f), fontSize = 10.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
        Text(
            text = if (isPicked) "✓" else "+",
            modifier = Modifier.clickable(onClick = onAction).padding(horizontal = 6.dp),
            color = if (isPicked) currentColors().accent else textWithAlpha(0.5f),
            fontSize = 14.sp
        )
    }
}
