/*
 * Builds one stream row of a lazy list from a map item. It derives the row's id, title, selection
 * and active flags, picks which focus requester the row gets, and hands these to ChannelItem
 * together with remembered click, focus and dismiss actions. ItemActionCallback is the focus
 * action, routing focused and unfocused states to two item callbacks.
 */
package app.ui.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.res.stringResource
import app.player.ui.ConditionalAction2
import app.player.ui.MapCallbackAction2

class StreamItemContent(
    private val items: List<Map<String, Any?>>,
    private val selectedStreamId: String?,
    private val streamTitles: Map<String, String>,
    private val activeIds: Set<String>,
    private val focusRequester: FocusRequester,
    private val autoFocusFirst: Boolean,
    private val firstFocusRequester: FocusRequester,
    private val onClick: () -> Unit,
    private val onSelect: (Map<String, Any?>) -> Unit,
    private val onEdit: (Map<String, Any?>) -> Unit,
    private val onDelete: (Map<String, Any?>) -> Unit,
    private val onDismiss: (Map<String, Any?>) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val selectedItem = items[index]
        val streamId = selectedItem["stream_id"]?.toString() ?: ""
        val isSelected = streamId == selectedStreamId
        // Rows without a known title fall back to a string resource.
        val title = streamTitles[streamId] ?: stringResource(2131821079)
        val isActive = activeIds.contains(streamId)
        // A selected row takes focusRequester; otherwise row 0 takes firstFocusRequester when
        // autoFocusFirst is set, even if another row is selected, and every other row gets none.
        val requester = if (isSelected) {
            focusRequester
        } else if (index == 0 && autoFocusFirst) {
            firstFocusRequester
        } else {
            null
        }
        // remember keeps each action instance across recompositions and rebuilds it only when one
        // of its keys changes.
        val clickAction = remember(isSelected, onClick, onSelect, selectedItem) {
            ConditionalAction2(isSelected, onClick, onSelect, selectedItem, 1)
        }
        // Here focused states reach onEdit and unfocused ones reach onDelete.
        val editAction = remember(onEdit, selectedItem, onDelete) {
            ItemActionCallback(onEdit, selectedItem, onDelete)
        }
        val dismissAction = remember(onDismiss, selectedItem) {
            MapCallbackAction2(9, selectedItem, onDismiss)
        }
        ChannelItem(selectedItem, isSelected, isActive, title, requester, { clickAction.invoke() }, editAction, { dismissAction.invoke() })
    }
}

/** Focus callback of a stream row: gaining focus reports the item to onFocused, losing it to onBlurred. */
class ItemActionCallback(
    private val onFocused: (Map<String, Any?>) -> Unit,
    private val item: Map<String, Any?>,
    private val onBlurred: (Map<String, Any?>) -> Unit,
) : (FocusState) -> Unit {
    override fun invoke(state: FocusState) {
        if (state.isFocused) onFocused(item) else onBlurred(item)
    }
}
