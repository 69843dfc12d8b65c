/*
 * Writes a loaded channel into slot i of the shared list and clears the loading marker.
 */
package app.player.ui

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

/**
 * Callback for item load that wraps SnapshotStateList update.
 */
class ItemLoadCallback(
    private val loaded: SnapshotStateList<Map<*, *>>,
    private val i: Int,
    private val loadingIndex: MutableState<Any?>,
    private val firstLoadedIndex: MutableIntState
) : (Map<*, *>) -> Unit {
    override fun invoke(ch: Map<*, *>) {
        loaded[i] = ch
        loadingIndex.value = null
        // The index stays -1 until the first load, and later loads never change it; for example,
        // loads at 4 and then 2 keep 4.
        if (firstLoadedIndex.intValue == -1) firstLoadedIndex.intValue = i
    }
}
