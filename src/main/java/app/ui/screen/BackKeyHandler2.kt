/*
 * Key handler whose behaviour is chosen by kind and which reports whether it consumed the event.
 * Kind 0 turns Back or Escape into a chain of closing steps that ends in an exit confirmation. Any
 * other kind runs a small int phase machine around a cancellable job. Each constructor slot is
 * cast to a different type per kind, so the caller must pass values that fit the chosen kind.
 */
package app.ui.screen

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.KeyEvent
import com.rallarex.player.R
import com.rallarex.player.ui.viewmodel.LiveTvViewModel
import com.rallarex.player.ui.viewmodel.VodViewModel
import kotlinx.coroutines.Job
import android.view.KeyEvent as AndroidKeyEvent

class BackKeyHandler2(
    private val kind: Int,
    private val focusState: Any,
    private val dialogState: Any,
    private val exitState: Any,
    private val confirmExitState: Any,
    private val searchVisibleState: Any,
    private val drawerState: Any,
    private val vodViewModel: Any,
    private val liveTvViewModel: Any
) : (KeyEvent) -> Boolean {

    override fun invoke(keyEvent: KeyEvent): Boolean {
        val event = keyEvent.nativeKeyEvent

        return when (kind) {
            0 -> {
                // backPressHandler
                if (event.action == AndroidKeyEvent.ACTION_DOWN) {
                    // Back and Escape are treated alike; other keys and key-up events fall through
                    // to false.
                    if (event.keyCode == AndroidKeyEvent.KEYCODE_BACK || event.keyCode == AndroidKeyEvent.KEYCODE_ESCAPE) {
                        // The chain runs only while focusState holds null and both the dialog and
                        // exit flags are false; otherwise the event is not consumed.
                        if ((focusState as MutableState<Any?>).value == null
                            && !((dialogState as MutableState<Any?>).value as Boolean)
                            && !((exitState as MutableState<Any?>).value as Boolean)) {
                            // Once confirmExitState is true, Back is no longer consumed here.
                            if (!((confirmExitState as MutableState<Any?>).value as Boolean)) {
                                if ((searchVisibleState as MutableState<Any?>).value as Boolean) {
                                    searchVisibleState.value = false
                                } else if ((drawerState as MutableState<(() -> Boolean)?>).value?.invoke() != true) {
                                    // In this kind the vodViewModel slot is read as a Boolean
                                    // state and is cleared before the content kind is touched.
                                    if ((vodViewModel as MutableState<Any?>).value as Boolean) {
                                        vodViewModel.value = false
                                    } else if ((liveTvViewModel as MutableState<Any?>).value != ContentKind.DASHBOARD) {
                                        liveTvViewModel.value = ContentKind.DASHBOARD
                                    } else {
                                        // Reached only on DASHBOARD with every earlier layer
                                        // closed: from LIVE, one Back goes to DASHBOARD and a
                                        // second sets the confirmation.
                                        confirmExitState.value = true
                                    }
                                }
                                // Every branch of the chain consumes the event, including the one
                                // where the drawer callback handled it.
                                return true
                            }
                        }
                    }
                }
                false
            }
            else -> {
                // downloadKeyListener
                if ((searchVisibleState as MutableIntState).intValue == 2 && event.action == AndroidKeyEvent.ACTION_DOWN) {
                    searchVisibleState.intValue = 0
                    return true
                }

                // In phase 1 every event is consumed, not only Back.
                if (searchVisibleState.intValue == 1) {
                    if (event.action == AndroidKeyEvent.ACTION_DOWN && (event.keyCode == AndroidKeyEvent.KEYCODE_BACK || event.keyCode == AndroidKeyEvent.KEYCODE_ESCAPE)) {
                        val job = (focusState as MutableState<Job?>).value
                        // With no job, Back is swallowed and nothing changes.
                        if (job != null) {
                            job.cancel()
                            focusState.value = null
                            (dialogState as MutableState<Any?>).value = false
                            // In this kind the drawerState slot carries the Context used to look
                            // up both message strings.
                            val ctx = drawerState as Context
                            (exitState as MutableState<Any?>).value = ctx.getString(R.string.download_cancelled)
                            (confirmExitState as MutableState<Any?>).value = ctx.getString(R.string.resuming_live_vod)
                            
                            (vodViewModel as VodViewModel).reload()
                            (liveTvViewModel as LiveTvViewModel).reload()
                            
                            // Phase 2 means that after Back cancels the job, the next key down
                            // only resets the phase to 0.
                            searchVisibleState.intValue = 2
                        }
                    }
                    true
                } else {
                    false
                }
            }
        }
    }
}
