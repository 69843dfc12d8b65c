/*
 * Supplies animated content that shows a brightness slider for indices 0, 2 and 4 and a volume
 * slider for every other index. Each slider gets a callback that writes its own number into
 * visibleState.
 */
package app.player.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember

private class VisibilityContent(
    private val visibleState: MutableIntState,
    private val caseIndex: Int
) {
    /**
     * The getter builds a new lambda on each read. Inside it, remember keeps each callback stable
     * across recompositions of that content.
     */
    val visibilityContent: @Composable AnimatedVisibilityScope.() -> Unit
        get() = {
            when (caseIndex) {
                0 -> BrightnessSlider(remember { { visibleState.intValue = 2 } })
                1 -> VolumeSlider(remember { { visibleState.intValue = 3 } })
                2 -> BrightnessSlider(remember { { visibleState.intValue = 8 } })
                3 -> VolumeSlider(remember { { visibleState.intValue = 9 } })
                4 -> BrightnessSlider(remember { { visibleState.intValue = 10 } })
                else -> VolumeSlider(remember { { visibleState.intValue = 11 } })
            }
        }
}
