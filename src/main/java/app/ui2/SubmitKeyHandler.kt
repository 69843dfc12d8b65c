/*
 * Key handler with two behaviours chosen by constructor: Enter-to-submit for a password field, and
 * an Enter or centre press that tells a short press from a long one. The private constructor
 * stores every argument untyped together with a mode number, and invoke casts them back by mode.
 * The fields therefore change role: in mode 1, text holds the running Job, controller the
 * coroutine scope and focusRequester the short-press action.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.platform.SoftwareKeyboardController
import app.ui.screen.ShowAfterDelay
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import android.view.KeyEvent as AndroidKeyEvent

class SubmitKeyHandler private constructor(
    private val mode: Int,
    private val text: MutableState<Any?>,
    private val flag: MutableState<Boolean>,
    private val controller: Any?,
    private val focusRequester: Any?,
    private val onSubmit: Any?,
) : Function1<KeyEvent, Boolean> {

    constructor(
        text: MutableState<Any?>,
        flag: MutableState<Boolean>,
        focusRequester: FocusRequester,
        controller: SoftwareKeyboardController?,
        onSubmit: (String) -> Boolean
    ) : this(0, text, flag, controller, focusRequester, onSubmit)

    constructor(
        controller: CoroutineScope,
        focusRequester: () -> Unit,
        text: MutableState<Any?>,
        flag: MutableState<Boolean>,
        onSubmit: () -> Unit
    ) : this(1, text, flag, controller, focusRequester, onSubmit)

    override fun invoke(keyEvent: KeyEvent): Boolean {
        val key = keyEvent.nativeKeyEvent

        if (mode == 0) {
            if (key.action == AndroidKeyEvent.ACTION_DOWN) if (key.keyCode == AndroidKeyEvent.KEYCODE_ENTER || key.keyCode == AndroidKeyEvent.KEYCODE_NUMPAD_ENTER) {

                // Enter on an empty field shows the keyboard instead of submitting; either way the
                // key is consumed.
                if ((text.value as String).isEmpty()) (controller as SoftwareKeyboardController?)?.show()
                else submitPassword(
                    text as MutableState<String>,
                    flag,
                    focusRequester as FocusRequester,
                    controller as SoftwareKeyboardController?,
                    onSubmit as (String) -> Boolean
                )

                return true
            }
            // Other keys, and every Enter key event that is not key-down, pass through.
            return false

        } else {
            if (key.keyCode != AndroidKeyEvent.KEYCODE_ENTER && key.keyCode != AndroidKeyEvent.KEYCODE_DPAD_CENTER) return false
            return when (key.action) {
                AndroidKeyEvent.ACTION_DOWN -> {
                    // Start the long-press job once per press
                    if (text.value as Job? == null) {
                        // Each press starts with flag false, and ShowAfterDelay receives that flag
                        // together with onSubmit.
                        flag.value = false
                        text.value =
                            (controller as CoroutineScope).launch(
                                block = { ShowAfterDelay(onSubmit as () -> Unit, flag) }
                            )
                    }; true
                }

                AndroidKeyEvent.ACTION_UP -> {
                    (text.value as Job?)?.cancel()
                    text.value = null
                    // A flag still false on release counts as a short press and runs the stored
                    // action; the job is already cancelled, and flag is cleared for the next
                    // press.
                    if (!flag.value) (focusRequester as () -> Unit).invoke()
                    flag.value = false; true
                }

                else -> {
                    false
                }
            }
        }

    }
}
