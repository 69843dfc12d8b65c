package app.player.ui

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * Effect that detects taps and passes them to a handler bound to the given state.
 */
suspend fun PointerInputScope.TapGestureEffect(pressed: MutableState<Boolean>) {
    // Every tap goes to a StateAction bound to pressed and the constant 15.
    detectTapGestures(onTap = StateSetter(pressed, 15))
}
