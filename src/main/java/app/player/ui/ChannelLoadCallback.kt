/*
 * Adapts a one-argument load callback by forwarding each loaded channel map to onLoaded, together
 * with a ListItemUpdateAction built from the same channel, index i and the shared list and index
 * holders.
 */
package app.player.ui

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.auth.AuthRepository

/**
 * Callback for channel load that wraps ListItemUpdateAction.
 */
class ChannelLoadCallback(
    private val i: Int,
    private val onLoaded: (Map<*, *>, ListItemUpdateAction) -> Unit,
    private val repository: AuthRepository,
    private val loaded: SnapshotStateList<Map<*, *>>,
    private val loadingIndex: MutableState<Any?>,
    private val firstLoadedIndex: MutableIntState
) : (Map<*, *>) -> Unit {
    override fun invoke(ch: Map<*, *>) {
        // A new action is built on every call.
        onLoaded(
            ch,
            ListItemUpdateAction(repository, ch, loaded, i, loadingIndex, firstLoadedIndex)
        )
    }
}
