/*
 * Routes remote keys during VOD playback in two stages. While the player state reports an error,
 * each key-down is settled in the first stage alone: OK and Enter retry, Back and Escape stop the
 * episode, and other keys return unhandled without opening the overlay. Otherwise only key-down
 * events are handled. When isLocked is true, Back only raises exitRequested and no key opens the
 * overlay or seeks. pressCount rises whenever a key opens the overlay; while the overlay is shown,
 * a directional or OK key passes it to incrementIntState instead.
 */
package app.ui.screen

import android.view.KeyEvent as AndroidKeyEvent
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.input.key.KeyEvent
import app.player.PlayerState
import com.rallarex.player.ui.viewmodel.VodViewModel
import navigation.incrementIntState

/**
 * Remote key handling during VOD playback: on error OK retries and back stops;
 * otherwise keys show the overlay, left/right seek by ten seconds and back closes.
 */
class VodKeyHandler(
    private val viewModel: VodViewModel,
    private val isLocked: Boolean,
    private val uiState: State<PlayerState>,
    private val exitRequested: MutableState<Boolean>,
    private val overlayVisible: MutableState<Boolean>,
    private val pressCount: MutableIntState,
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        val native = event.nativeKeyEvent
        if (uiState.value.hasError && native.action == AndroidKeyEvent.ACTION_DOWN) {
            return when (native.keyCode) {
                AndroidKeyEvent.KEYCODE_DPAD_CENTER,
                AndroidKeyEvent.KEYCODE_ENTER,
                -> {
                    viewModel.retryPlayback()
                    true
                }
                AndroidKeyEvent.KEYCODE_BACK,
                AndroidKeyEvent.KEYCODE_ESCAPE,
                -> {
                    viewModel.stopEpisode()
                    true
                }
                else -> false
            }
        }
        // Key-ups and other actions are never handled here, so each press acts only once.
        if (native.action != AndroidKeyEvent.ACTION_DOWN) return false

        when (native.keyCode) {
            AndroidKeyEvent.KEYCODE_BACK,
            AndroidKeyEvent.KEYCODE_ESCAPE,
            -> {
                // Back works in this order: a locked player only raises exitRequested, an open
                // overlay is closed first, and only with the overlay hidden does Back stop the
                // episode. The key is always consumed.
                if (isLocked) {
                    exitRequested.value = true
                } else if (overlayVisible.value) {
                    overlayVisible.value = false
                } else {
                    viewModel.stopEpisode()
                }
                return true
            }

            AndroidKeyEvent.KEYCODE_DPAD_LEFT -> {
                if (isLocked) return false
                // With the overlay hidden, left seeks back 10000 ms, shows the overlay and raises
                // pressCount (for example from 0 to 1), then consumes the key. With the overlay
                // shown, the counter goes through incrementIntState and the key is returned
                // unconsumed, so it passes on to other handlers.
                if (!overlayVisible.value) { viewModel.activeController.seekBy(-10000L); overlayVisible.value = true; pressCount.intValue = pressCount.intValue + 1; return true } else pressCount.incrementIntState(1)
                return false
            }
            AndroidKeyEvent.KEYCODE_DPAD_RIGHT -> {
                if (isLocked) return false
                // Same as left, but seeks forward by 10000 ms.
                if (!overlayVisible.value) { viewModel.activeController.seekBy(10000L); overlayVisible.value = true; pressCount.intValue = pressCount.intValue + 1; return true } else pressCount.incrementIntState(1)
                return false
            }

            AndroidKeyEvent.KEYCODE_DPAD_CENTER,
            AndroidKeyEvent.KEYCODE_ENTER,
            -> {
                if (isLocked) return false
                // OK and Enter open the overlay without seeking; while the overlay is shown, the
                // key passes on.
                if (!overlayVisible.value) { overlayVisible.value = true; pressCount.intValue = pressCount.intValue + 1; return true } else pressCount.incrementIntState(1)
                return false
            }

            AndroidKeyEvent.KEYCODE_DPAD_UP,
            AndroidKeyEvent.KEYCODE_DPAD_DOWN,
            -> {
                if (isLocked) return false
                // Up and down act like OK: they only reveal the overlay.
                if (!overlayVisible.value) { overlayVisible.value = true; pressCount.intValue = pressCount.intValue + 1; return true } else pressCount.incrementIntState(1)
                return false
            }

            else -> {
                // Any other key reveals the overlay when unlocked but is never consumed.
                if (!overlayVisible.value && !isLocked) { overlayVisible.value = true; pressCount.intValue = pressCount.intValue + 1 }
                return false
            }
        }
    }
}
