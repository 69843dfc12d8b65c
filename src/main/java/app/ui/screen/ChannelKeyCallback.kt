/*
 * Serves two roles chosen by kind, with owner and continuation cast to different types in each.
 * With kind 0 it is a key handler: it reads a PlayerState from the State in continuation and
 * drives the LiveTvViewModel in owner. With any other kind it cancels owner as an OkHttp Call. As
 * an OkHttp Callback it resumes continuation with the response or the IOException, bridging the
 * call into a coroutine.
 */
package app.ui.screen

import android.view.KeyEvent
import androidx.compose.runtime.State
import androidx.compose.ui.input.key.KeyEvent as ComposeKeyEvent
import app.player.PlayerState
import com.rallarex.player.ui.viewmodel.LiveTvViewModel
import java.io.IOException
import kotlin.coroutines.Continuation
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class ChannelKeyCallback(
    private val owner: Any,
    private val continuation: Any,
    private val kind: Int,               // 0 = key handler, otherwise cancels [owner] as a Call
) : (Any?) -> Any?, Callback {

    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val keyEvent: KeyEvent = (p1 as ComposeKeyEvent).nativeKeyEvent
                if (keyEvent.action == KeyEvent.ACTION_DOWN) {
                    // DPAD center / ENTER: retry the channel on error, else toggle fullscreen
                    if (keyEvent.keyCode == KeyEvent.KEYCODE_DPAD_CENTER ||
                        keyEvent.keyCode == KeyEvent.KEYCODE_ENTER
                    ) {
                        val state = (continuation as State<*>).value as PlayerState
                        val vm = owner as LiveTvViewModel
                        if (state.hasError) vm.retryCurrentChannel() else vm.toggleFullscreen()
                        // Returning true marks the key as consumed. Every other key, and the
                        // key-up of ENTER or DPAD center, falls through to false so other handlers
                        // still receive it.
                        return true
                    }
                }
                return false
            }
            else -> {
                // Errors from cancel are swallowed and Unit is returned, so this role suits a
                // cancellation hook whose result is ignored. Once the call is cancelled, onFailure
                // no longer resumes the continuation.
                try {
                    (owner as Call).cancel()
                } catch (e: Throwable) {
                }
                return Unit
            }
        }
    }

    // Resumes with the failure unless the call was cancelled
    override fun onFailure(call: Call, e: IOException) {
        if (!call.isCanceled()) (continuation as Continuation<Any>).resumeWith(Result.failure(e))
    }

    // onResponse(response)
    override fun onResponse(call: Call, response: Response) {
        (continuation as Continuation<Any>).resumeWith(Result.success(response))
    }
}
