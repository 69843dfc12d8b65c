/*
 * Maps fullscreen player keys on key-down. Back hides the controls or calls onBack, and Up or Down
 * only reveal the controls. Left and Right seek by 10 seconds, and OK stops the player. A seek
 * writes the position state when seekSetter is present, and otherwise seeks the player from
 * playerController directly. Every handled key also shows the controls and bumps interactionCount.
 */
package app.ui.screen

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.player.PlayerManager

/**
 * Reusable key handler for player controls
 * Handles D-pad, OK, and Back keys for fullscreen player
 */
class PlayerKeyHandler(
    private val onBack: () -> Unit,
    private val playerController: PlayerManager,
    private val seekSetter: ((Long) -> Unit)?,
    private val maxPosition: Long,
    private val controlsVisible: MutableState<Boolean>,
    private val interactionCount: MutableIntState,
    private val position: MutableState<Long?>,
    private val duration: MutableState<Long>,
) : (androidx.compose.ui.input.key.KeyEvent) -> Boolean {

    override fun invoke(event: androidx.compose.ui.input.key.KeyEvent): Boolean {
        val keyEvent = event.nativeKeyEvent
        if (keyEvent.action != android.view.KeyEvent.ACTION_DOWN) return false

        val keyCode = keyEvent.keyCode
        when {
            keyCode == android.view.KeyEvent.KEYCODE_BACK ||
            keyCode == android.view.KeyEvent.KEYCODE_ESCAPE -> {
                if (controlsVisible.value) controlsVisible.value = false else onBack()
                return true
            }

            keyCode == android.view.KeyEvent.KEYCODE_DPAD_DOWN ||
            keyCode == android.view.KeyEvent.KEYCODE_DPAD_UP -> {
                controlsVisible.value = true
                interactionCount.intValue++
                return true
            }

            keyCode == android.view.KeyEvent.KEYCODE_DPAD_LEFT -> {
                try {
                    // Starts from duration when position is null; for example, a position of 5_000
                    // gives -5_000, which is clamped to 0.
                    val newPos = (position.value ?: duration.value) - 10_000L
                    if (seekSetter != null) {
                        position.value = newPos.coerceAtLeast(0L)
                    } else {
                        playerController.getOrCreatePlayer().seekTo(newPos.coerceAtLeast(0L))
                    }
                } catch (_: Exception) {}
                // Seek failures are swallowed, so the controls still appear and the key is still
                // consumed.
                controlsVisible.value = true
                interactionCount.intValue++
                return true
            }

            keyCode == android.view.KeyEvent.KEYCODE_DPAD_RIGHT -> {
                try {
                    val cur = position.value ?: duration.value
                    val candidate = cur + 10_000L
                    // A maxPosition of 0 or less turns off the upper clamp; for example, position
                    // 95_000 with maxPosition 100_000 targets 100_000 instead of 105_000.
                    val target = if (maxPosition > 0L) candidate.coerceAtMost(maxPosition) else candidate
                    if (seekSetter != null) {
                        position.value = target
                    } else {
                        playerController.getOrCreatePlayer().seekTo(target)
                    }
                } catch (_: Exception) {}
                controlsVisible.value = true
                interactionCount.intValue++
                return true
            }

            keyCode == android.view.KeyEvent.KEYCODE_DPAD_CENTER ||
            keyCode == android.view.KeyEvent.KEYCODE_ENTER ||
            keyCode == android.view.KeyEvent.KEYCODE_SPACE -> {
                // OK stops playback through the controller rather than toggling pause, and it
                // reveals the controls like the other keys.
                playerController.stop()
                controlsVisible.value = true
                interactionCount.intValue++
                return true
            }
        }
        // Key-downs of unlisted keys are not consumed and reach other handlers.
        return false
    }
}
