package app.player.ui

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.hapticfeedback.HapticFeedback
import kotlin.jvm.internal.Ref

/**
 * Effect that emits haptic feedback when scrolling past certain thresholds.
 */
suspend fun ScrollHapticEffect(
    scrollState: ScrollState,
    step: Float,
    haptic: HapticFeedback
) {
    // lastMark starts at 0, so scrolling within the first step gives no haptic feedback.
    val lastMark = Ref.IntRef()
    snapshotFlow { scrollState.value }
        .collect(SliderHapticEmitter(step, lastMark, haptic))
}
