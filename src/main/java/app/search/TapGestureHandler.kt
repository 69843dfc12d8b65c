/*
 * Pointer-input block that calls onUserActivity on each detected tap; detectTapGestures stays
 * suspended, handling gestures until the pointer-input scope is cancelled.
 */
package app.search

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

private suspend fun PointerInputScope.tapGestureHandler(
    onUserActivity: () -> Unit
) {
    detectTapGestures {
        onUserActivity()
    }
}

/** The pointer-input block that reports each tap to [onUserActivity]. */
internal class TapGestureHandler(private val onUserActivity: () -> Unit) : suspend (PointerInputScope) -> Unit {
    override suspend fun invoke(scope: PointerInputScope) = scope.tapGestureHandler(onUserActivity)
}
