/*
 * Listens for taps on a tile: double taps go to an ActionHandler given this scope, the controls,
 * both texts and both states; single taps go to a StateSetter on lastTap.
 */
package app.player.ui

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import app.player.PlaybackControls

internal suspend fun PointerInputScope.TileTapHandler(target: PlaybackControls, primaryText: String, secondaryText: String, pressed: MutableState<Any?>, lastTap: MutableState<Any?>) {
    detectTapGestures(
        onDoubleTap = ActionHandler(this, target, primaryText, secondaryText, pressed, lastTap, 3),
        onTap = StateSetter(lastTap, 17),
    )
}
