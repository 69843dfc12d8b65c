/*
 * Key callback that turns a D-pad center or Enter key-down into a call to onEnter, but only while
 * enabled is true and the player reports no error.
 */
package app.ui.screen

import androidx.compose.runtime.State
import app.player.PlayerState

private class EnterKeyHandler(
    private val enabled: Boolean,
    private val onEnter: () -> Unit,
    private val playerState: State<PlayerState>,
) : (androidx.compose.ui.input.key.KeyEvent) -> Boolean {
    override fun invoke(keyEvent: androidx.compose.ui.input.key.KeyEvent): Boolean {
        if (keyEvent.nativeKeyEvent.action == android.view.KeyEvent.ACTION_DOWN) {
            when (keyEvent.nativeKeyEvent.keyCode) {
                android.view.KeyEvent.KEYCODE_DPAD_CENTER,
                android.view.KeyEvent.KEYCODE_ENTER -> {
                    // While the error UI is shown, Enter is consumed without action
                    if (enabled && !playerState.value.hasError) {
                        onEnter()
                    }
                    // Both keys are consumed even when disabled or in error, so they never reach
                    // other handlers; key-ups and all other keys fall through unconsumed.
                    return true
                }
            }
        }
        return false
    }
}
