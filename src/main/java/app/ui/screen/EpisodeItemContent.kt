/*
 * Renders one row of a program list inside a lazy list by following the Compose calling convention
 * directly. It works out change flags, skips when nothing changed, and otherwise remembers a
 * per-row FocusRequester, a focus effect for the selected row and a click handler before it draws
 * EpgProgramItem. The selected row is matched by start_timestamp. The startReplaceGroup and
 * endReplaceGroup calls must stay balanced and in the same order, because remembered values are
 * read back by slot position.
 */
package app.ui.screen

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import kotlin.coroutines.Continuation
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.focus.FocusRequester
import app.player.ui.TimeRangeCheck
import app.vod.EpgUiState
import kotlinx.coroutines.CoroutineScope

class EpisodeItemContent (
    val items: List<*>,
    val selectedTimestamp: String?,
    val onFocus: () -> Unit,
    val focusIndex: Int,
    val progressAnimatable: Animatable<Float, AnimationVector1D>,
    val position: Long,
    val playerState: EpgUiState,
    val onClick: (Any?) -> Any?,
    val onLongClick: (Any?) -> Any?,
) : (LazyItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(p1: LazyItemScope, p2: Int, p3: Composer, p4: Int) {
        // Dirty flags for the scope and the index
        var dirty = p4
        // Bits 2 and 4 carry the scope's state; when the caller left both clear, the composer is
        // asked, and 4 means changed while 2 means unchanged.
        if ((p4 and 6) == 0) {
            dirty = (if (p3.changed(p1)) 4 else 2) or p4
        }
        // Same scheme for the index, shifted: 32 means changed and 16 means unchanged.
        if ((p4 and 0x30) == 0) {
            dirty = dirty or (if (p3.changed(p2)) 32 else 16)
        }
        // Masked with 0x93, the flags must equal 0x92: scope unchanged (2), index unchanged (16),
        // bit 0x80 set by the caller and bit 1 clear, and the composer must also allow skipping.
        if ((dirty and 0x93) == 146 && p3.skipping) {
            p3.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    -1091073711, dirty, -1,
                    "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:188)"
                )
            }
            // Each item must be a Map and p2 must be a valid index into items, or this throws.
            val item = items[p2] as Map<*, *>
            p3.startReplaceGroup(1118426383)
            val startTimestamp = item["start_timestamp"]?.toString()
            // A null selectedTimestamp never selects a row, even when the item has no
            // start_timestamp.
            val isSelected = selectedTimestamp != null && selectedTimestamp == startTimestamp
            p3.startReplaceGroup(1837198131)
            val rememberedRequester = p3.rememberedValue()
            // Created once for this row slot and reused on later recompositions, so focus requests
            // keep targeting the same node.
            val focusRequester = (if (rememberedRequester === Composer.Empty) FocusRequester().also { p3.updateRememberedValue(it) } else rememberedRequester) as FocusRequester
            p3.endReplaceGroup()
            p3.startReplaceGroup(1837200120)
            if (isSelected) {
                p3.startReplaceGroup(1837202512)
                val focusChanged = p3.changed(onFocus)
                var focusEffect = p3.rememberedValue()
                // The effect is rebuilt when onFocus changes, so it never calls a stale callback.
                if (focusChanged || focusEffect === Composer.Empty) {
                    focusEffect = SelectedItemFocusEffect(focusRequester, onFocus, null)
                    p3.updateRememberedValue(focusEffect)
                }
                p3.endReplaceGroup()
                // Keyed on selectedTimestamp, so focus is requested again only when the selection
                // changes, not on every recomposition.
                val effect: @Composable () -> Unit = { LaunchedEffect(selectedTimestamp, focusEffect as suspend CoroutineScope.() -> Unit) }
                (effect as (Composer, Int) -> Unit).invoke(p3, 0)
            }
            p3.endReplaceGroup()
            // The animated progress shows only on the row at focusIndex while the animation runs;
            // every other row gets null.
            val progress = if (p2 == focusIndex && progressAnimatable.isRunning) progressAnimatable.value else null
            p3.startReplaceGroup(1837220812)
            // Bitwise or, not ||, makes every changed call run, so each stored comparison value
            // stays updated and in its slot.
            val changed = p3.changedInstance(item) or p3.changed(position) or p3.changedInstance(playerState) or
                    p3.changed(onClick) or p3.changed(onLongClick)
            var handleProgramClick = p3.rememberedValue()
            if (changed || handleProgramClick === Composer.Empty) {
                handleProgramClick = TimeRangeCheck(
                    item, position, playerState, onClick, onLongClick, 1
                )
                p3.updateRememberedValue(handleProgramClick)
            }
            p3.endReplaceGroup()
            // Only the selected row receives the requester, so only that row can take focus from
            // the effect.
            val programItem: @Composable () -> Unit = { EpgProgramItem(
                item as Map<String, Any?>,
                position,
                progress,
                handleProgramClick as () -> Unit,
                if (isSelected) focusRequester else null,
            ) }
            (programItem as (Composer, Int) -> Unit).invoke(p3, 0)
            p3.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}

/** Focuses the selected row's requester, then reports it through onFocus; the continuation argument is unused. */
class SelectedItemFocusEffect(private val requester: FocusRequester, private val onFocus: () -> Unit, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // If requestFocus throws, for example because the node is not yet attached, the failure is
        // swallowed and onFocus still runs.
        runCatching { requester.requestFocus() }
        onFocus()
    }
}
