/*
 * Handles key events for three screens through one callback type. Each constructor puts its
 * arguments into the same loosely typed fields and sets mode. invoke sends each event to the
 * handler for that mode, which casts the fields back to their real types. Mode 0 drives a live TV
 * player and mode 1 a VOD player. Mode 2 tracks a pending job whose cancellation shows an error
 * message. The live and VOD handlers reveal the controls and bump interactionCount on most keys.
 * The Boolean result tells Compose whether the key was consumed.
 */
package app.ui.screen

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.player.PlayerState
import com.rallarex.player.R
import com.rallarex.player.ui.viewmodel.LiveTvViewModel
import com.rallarex.player.ui.viewmodel.VodViewModel
import kotlinx.coroutines.Job
import navigation.incrementIntState

class LiveVodKeyHandler : (androidx.compose.ui.input.key.KeyEvent) -> Boolean {
    /**
     * Chooses the handler in invoke: 0 for live TV, 1 for VOD, any other value for the job
     * handler; each constructor sets it once.
     */
    private val mode: Int
    /**
     * In modes 0 and 1 this counter rises on user activity; in mode 2 it holds a state in which 3
     * marks that the error message is shown.
     */
    private val interactionCount: MutableIntState
    /**
     * owner, holder and state are typed loosely so all three constructors can share them, and only
     * the handler for the matching mode reads and casts them.
     */
    private val owner: Any
    private val holder: MutableState<*>
    private val state: State<*>

    constructor(
        viewModel: LiveTvViewModel,
        controlsVisible: MutableState<Boolean>,
        playerState: State<PlayerState>,
        interactionCount: MutableIntState,
    ) {
        mode = 0
        owner = viewModel
        holder = controlsVisible
        state = playerState
        this.interactionCount = interactionCount
    }

    constructor(
        viewModel: VodViewModel,
        playerState: State<PlayerState>,
        controlsVisible: MutableState<Boolean>,
        interactionCount: MutableIntState,
    ) {
        mode = 1
        owner = viewModel
        state = playerState
        holder = controlsVisible
        this.interactionCount = interactionCount
    }

    /**
     * In mode 2, retryJob fills the counter, playerState holds the job and finalPlayUrl receives
     * the message text.
     */
    constructor(
        retryJob: MutableIntState,
        context: Context,
        playerState: MutableState<Job?>,
        finalPlayUrl: MutableState<String?>,
    ) {
        mode = 2
        interactionCount = retryJob
        owner = context
        holder = playerState
        state = finalPlayUrl
    }

    override fun invoke(event: androidx.compose.ui.input.key.KeyEvent): Boolean {
        return when (mode) {
            0 -> handleLiveTv(event)
            1 -> handleVod(event)
            else -> handleJob(event)
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun handleLiveTv(event: androidx.compose.ui.input.key.KeyEvent): Boolean {
        val viewModel = owner as LiveTvViewModel
        val controlsVisible = holder as MutableState<Boolean>
        val playerState = state as State<PlayerState>
        // Only ACTION_DOWN does anything; key-ups are left unconsumed.
        if (event.nativeKeyEvent.action != android.view.KeyEvent.ACTION_DOWN) return false
        when {
            event.nativeKeyEvent.keyCode == android.view.KeyEvent.KEYCODE_BACK ||
            event.nativeKeyEvent.keyCode == android.view.KeyEvent.KEYCODE_ESCAPE -> {
                // Back first hides visible controls, and only a Back with controls already hidden
                // leaves fullscreen.
                if (controlsVisible.value) controlsVisible.value = false else viewModel.exitFullscreen()
                return true
            }
            event.nativeKeyEvent.keyCode == android.view.KeyEvent.KEYCODE_DPAD_CENTER ||
            event.nativeKeyEvent.keyCode == android.view.KeyEvent.KEYCODE_ENTER ||
            event.nativeKeyEvent.keyCode == android.view.KeyEvent.KEYCODE_SPACE -> {
                // In error state OK retries the current channel instead of stopping playback; both
                // paths reveal the controls and count the interaction.
                if (playerState.value.hasError) {
                    viewModel.retryCurrentChannel()
                    controlsVisible.value = true
                    interactionCount.intValue++
                    return true
                }

                viewModel.activeController.stop()
                controlsVisible.value = true
                interactionCount.intValue++
            }
            event.nativeKeyEvent.keyCode == android.view.KeyEvent.KEYCODE_DPAD_UP -> {
                // Up and Down switch channels and show the controls; Left and Right only reveal
                // the controls, and all four are consumed by the final return.
                viewModel.playPreviousChannel()
                controlsVisible.value = true
                interactionCount.intValue++
            }
            event.nativeKeyEvent.keyCode == android.view.KeyEvent.KEYCODE_DPAD_DOWN -> {
                viewModel.playNextChannel()
                controlsVisible.value = true
                interactionCount.intValue++
            }
            event.nativeKeyEvent.keyCode == android.view.KeyEvent.KEYCODE_DPAD_LEFT -> {
                controlsVisible.value = true
                interactionCount.intValue++
            }
            event.nativeKeyEvent.keyCode == android.view.KeyEvent.KEYCODE_DPAD_RIGHT -> {
                controlsVisible.value = true
                interactionCount.intValue++
            }
            else -> return false
        }
        return true
    }

    @Suppress("UNCHECKED_CAST")
    private fun handleVod(event: androidx.compose.ui.input.key.KeyEvent): Boolean {
        val viewModel = owner as VodViewModel
        val controlsVisible = holder as MutableState<Boolean>
        val playerState = state as State<PlayerState>
        // While the error UI is up, only OK (retry) and Back (stop) key-downs are handled; any
        // other key-down returns false here without showing the controls.
        if (playerState.value.hasError && event.nativeKeyEvent.action == android.view.KeyEvent.ACTION_DOWN) {
            when (event.nativeKeyEvent.keyCode) {
                android.view.KeyEvent.KEYCODE_DPAD_CENTER,
                android.view.KeyEvent.KEYCODE_ENTER -> {
                    viewModel.retryPlayback()
                    return true
                }
                android.view.KeyEvent.KEYCODE_BACK,
                android.view.KeyEvent.KEYCODE_ESCAPE -> {
                    viewModel.stopMovie()
                    return true
                }
            }
            return false
        }

        if (event.nativeKeyEvent.action != android.view.KeyEvent.ACTION_DOWN) return false
        when {
            event.nativeKeyEvent.keyCode == android.view.KeyEvent.KEYCODE_BACK ||
            event.nativeKeyEvent.keyCode == android.view.KeyEvent.KEYCODE_ESCAPE -> {
                // Back hides the controls first, then stops the movie
                if (controlsVisible.value) controlsVisible.value = false else viewModel.stopMovie()
                return true
            }
            event.nativeKeyEvent.keyCode == android.view.KeyEvent.KEYCODE_DPAD_CENTER ||
            event.nativeKeyEvent.keyCode == android.view.KeyEvent.KEYCODE_ENTER -> {
                // The first OK only reveals the controls and is consumed; with the controls
                // already shown, the key is returned unconsumed so other handlers still receive
                // it.
                if (!controlsVisible.value) {
                    controlsVisible.value = true
                    interactionCount.intValue++
                    return true
                }
                interactionCount.incrementIntState(1)
                return false
            }
            event.nativeKeyEvent.keyCode == android.view.KeyEvent.KEYCODE_DPAD_UP ||
            event.nativeKeyEvent.keyCode == android.view.KeyEvent.KEYCODE_DPAD_DOWN -> {
                // Only show controls, don't switch channels in VOD
                if (!controlsVisible.value) {
                    controlsVisible.value = true
                    interactionCount.intValue++
                    return true
                }
                interactionCount.incrementIntState(1)
                return false
            }
            // The subtitle delay shifts only when the controls were hidden. The key is consumed
            // when the controls were hidden and left unconsumed otherwise.
            event.nativeKeyEvent.keyCode == android.view.KeyEvent.KEYCODE_DPAD_LEFT -> {
                if (!controlsVisible.value) {
                    viewModel.activeController.setSubtitleDelay(-10_000L)
                    controlsVisible.value = true
                    interactionCount.intValue++
                    return true
                }
                interactionCount.intValue++
                return !controlsVisible.value
            }
            event.nativeKeyEvent.keyCode == android.view.KeyEvent.KEYCODE_DPAD_RIGHT -> {
                if (!controlsVisible.value) {
                    viewModel.activeController.setSubtitleDelay(10_000L)
                    controlsVisible.value = true
                    interactionCount.intValue++
                    return true
                }
                interactionCount.intValue++
                return !controlsVisible.value
            }
            else -> {
                // For other keys, just show controls
                if (!controlsVisible.value) {
                    // Other keys may reveal the controls but are never consumed, so they still
                    // reach other handlers.
                    controlsVisible.value = true
                    interactionCount.intValue++
                }
                return false
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun handleJob(event: androidx.compose.ui.input.key.KeyEvent): Boolean {
        val context = owner as Context
        val playerState = holder as MutableState<Job?>
        val finalPlayUrl = state as MutableState<String?>
        // Value 3 means the message is shown: the next key-down resets it to 0 and is consumed,
        // while other actions pass through.
        if (interactionCount.intValue == 3) {
            if (event.nativeKeyEvent.action == android.view.KeyEvent.ACTION_DOWN) {
                interactionCount.intValue = 0
                return true
            }
            return false
        }

        if (event.nativeKeyEvent.action == android.view.KeyEvent.ACTION_DOWN && (event.nativeKeyEvent.keyCode == android.view.KeyEvent.KEYCODE_BACK || event.nativeKeyEvent.keyCode == android.view.KeyEvent.KEYCODE_ESCAPE)) {
            // Cancel the pending job and show the message
            val job = playerState.value
            // With no pending job, Back is still consumed but changes nothing.
            if (job != null) {
                job.cancel(null)
                playerState.value = null
                // The message from the string resource replaces the URL state, and the counter
                // moves to 3, which enters the message-shown state checked above.
                val errText = context.getString(R.string.external_player_not_installed)
                finalPlayUrl.value = errText
                interactionCount.intValue = 3
            }
            return true
        }
        // Every other event, whatever the key or action, is consumed while this handler is active.
        return true
    }
}
