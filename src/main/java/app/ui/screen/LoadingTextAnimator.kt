/*
 * Drives the loading screen text. On a first attempt it steps through three messages with rising
 * progress. It then cycles a label with zero to three trailing dots every 500 ms until
 * loadingCancelled becomes true.
 */
package app.ui.screen

import android.content.Context
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.rallarex.player.R

class LoadingTextAnimator(
    private val context: Context,
    private val showLoadingScreenState: MutableState<Boolean>,
    private val loadingCancelled: State<Boolean>,
    private val retryCount: State<Int>,
    private val loadingTextState: MutableState<String>,
    private val loadingProgressState: MutableFloatState
) {

    suspend fun animate() {
        if (!showLoadingScreenState.value || loadingCancelled.value) return

        if (retryCount.value == 0) {
            val firstRunSteps = listOf(
                context.getString(R.string.loading_configuring) to 0.48f,
                context.getString(R.string.loading_connecting) to 0.74f,
                context.getString(R.string.loading_preparing) to 0.92f
            )
            // Each step waits 900 ms first, so progress reaches 0.48, 0.74 and 0.92 after about
            // 0.9, 1.8 and 2.7 s; cancellation stops the steps before the next write.
            for ((text, progress) in firstRunSteps) {
                kotlinx.coroutines.delay(900)
                if (loadingCancelled.value) break
                loadingTextState.value = text
                loadingProgressState.floatValue = progress
            }
        }

        // retryCount is read again here, so the label reflects its value after the steps.
        val anim = if (retryCount.value > 0) {
            context.getString(R.string.loading_retrying)
        } else {
            context.getString(R.string.loading_checking)
        }

        var animIndex = 0
        while (!loadingCancelled.value) {
            loadingTextState.value = "$anim${".".repeat(animIndex)}"
            kotlinx.coroutines.delay(500)
            // Modulo 4 gives zero, one, two and three dots, then none again. The loop ends only
            // when the flag flips or the coroutine is cancelled at the delay.
            animIndex = (animIndex + 1) % 4
        }
    }
}
