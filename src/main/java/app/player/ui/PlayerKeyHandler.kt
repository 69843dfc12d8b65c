package app.player.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

/**
 * Returnerar en [onPreviewKeyEvent]-kompatibel lambda för TV-fjärrkontrollens
 * centerknapp, meny och back. Reagerar bara på KeyDown.
 */
class PlayerKeyHandler(
    private val locked: Boolean,
    private val onCenterPress: () -> Unit,
    private val onMenuPress: () -> Unit,
    private val controlsVisible: MutableState<Boolean>,
) : (KeyEvent) -> Boolean {

    /**
     * Returning true consumes the key. Returning false lets the focused control or the default
     * back handling see it.
     */
    override fun invoke(event: KeyEvent): Boolean {
        // Ignorera alla andra event-typer än KeyDown.
        if (event.type != KeyEventType.KeyDown) return false
        val keyCode = event.key
        return when (keyCode) {
            Key.DirectionCenter,
            Key.Enter -> when {
                // While locked, center and Enter always go to the callback and are consumed,
                // whether or not the controls are shown.
                locked -> { onCenterPress(); true }
                !controlsVisible.value -> {
                    // Första Enter när kontrollerna är dolda visar dem bara.
                    controlsVisible.value = true
                    true
                }
                else -> false
            }
            Key.Back,
            Key.Escape -> when {
                // While locked, Back is never consumed, so it passes on.
                locked -> false
                controlsVisible.value -> { controlsVisible.value = false; true }
                else   -> false
            }
            // Menu and Info act the same whether locked or not.
            Key.Menu,
            Key.Info -> { onMenuPress(); true }
            else -> false
        }
    }
}
