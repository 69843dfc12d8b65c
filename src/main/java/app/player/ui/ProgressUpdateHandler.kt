/*
 * Routes a picked program map. When the current item is locked for live, the map becomes the
 * selected program, the pending item is cleared, the index is reset to 0 and the live flag is set;
 * otherwise onFallback receives the map.
 */
package app.player.ui

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.auth.AuthRepository

class ProgressUpdateHandler(private val repository: AuthRepository, private val onFallback: (Map<String, Any?>) -> Unit, private val currentMap: MutableState<Map<String, Any?>?>, private val selectedProgram: MutableState<Map<String, Any?>?>, private val pendingItem: MutableState<Map<String, Any?>?>, private val selectedIndex: MutableIntState, private val liveFlag: MutableState<Boolean>, private val variant: Int) : (Map<String, Any?>) -> Unit {
    override fun invoke(p1: Map<String, Any?>) {
        when (variant) {
            // A null currentMap skips the lock check and goes straight to onFallback.
            0 -> { val current = currentMap.value; if (current != null && repository.isItemLocked("live", current)) { selectedProgram.value = p1; pendingItem.value = null; selectedIndex.intValue = 0; liveFlag.value = true } else onFallback(p1) }
            else -> { val current = currentMap.value; if (current != null && repository.isItemLocked("live", current)) { selectedProgram.value = p1; pendingItem?.value = null; selectedIndex.intValue = 0; liveFlag?.value = true } else onFallback(p1) }
        }
    }
}
