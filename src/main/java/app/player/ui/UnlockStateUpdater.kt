/*
 * Opens an unlock request by storing the key together with the callback to run on success. It also
 * clears the selected item and resets the attempt count to 0. Every mode writes the same state;
 * the modes differ only in the type the key is cast to.
 */
package app.player.ui

import androidx.compose.runtime.MutableState

class UnlockStateUpdater(
    val pendingUnlock: MutableState<Pair<Any?, () -> Unit>?>,
    val selectedItem: MutableState<Any?>,
    val attemptCount: MutableState<Int>,
    val mode: Int
) : (Any?, Any?) -> Unit {

    override fun invoke(key: Any?, onUnlocked: Any?) {
        when (mode) {
            0 -> {
                // Modes 0 and 3 accept a null key. Modes 1 and 4 need a non-null String and throw
                // on null.
                key as String?;
                onUnlocked as () -> Unit
                pendingUnlock.value = Pair(key, onUnlocked);
                selectedItem.value = null; attemptCount.value = 0
            }

            1 -> {
                key as String;
                onUnlocked as () -> Unit
                pendingUnlock.value = Pair(key, onUnlocked);
                selectedItem.value = null; attemptCount.value = 0
            }

            2 -> {
                // Generic types are erased, so this cast only checks that the key is a Map. A
                // failed cast throws before any state is written.
                key as Map<String, Any?>;
                onUnlocked as () -> Unit
                pendingUnlock.value = Pair(key, onUnlocked);
                selectedItem.value = null; attemptCount.value = 0
            }

            3 -> {
                key as String?;
                onUnlocked as () -> Unit
                pendingUnlock.value = Pair(key, onUnlocked);
                selectedItem.value = null; attemptCount.value = 0
            }

            4 -> {
                key as String;
                onUnlocked as () -> Unit
                pendingUnlock.value = Pair(key, onUnlocked);
                selectedItem.value = null; attemptCount.value = 0
            }

            else -> {
                key as Map<String, Any?>;
                onUnlocked as () -> Unit
                pendingUnlock.value = Pair(key, onUnlocked);
                selectedItem.value = null; attemptCount.value = 0
            }
        }
    }
}
