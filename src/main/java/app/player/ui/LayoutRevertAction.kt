package app.player.ui

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.compose.runtime.MutableState

/** Mode 0 hides the dialog and closes the hosting activity; otherwise clears the pending layout revert flag. */
class LayoutRevertAction(private val context: Context, private val visibleState: MutableState<Boolean>, private val mode: Int) : () -> Unit {
    override fun invoke() {
        // Every mode other than 0 takes the else branch.
        when (mode) {
            0 -> {
                visibleState.value = false
                // Walk the ContextWrapper chain up to the hosting Activity.
                var current: Context? = context
                var activity: Activity? = null
                // The loop ends at the first context that is not a ContextWrapper; if no Activity
                // was found, only the dialog is hidden.
                while (current is ContextWrapper) {
                    if (current is Activity) {
                        activity = current
                        break
                    }
                    current = current.baseContext
                }
                activity?.finishAndRemoveTask()
            }
            else -> {
                // The flag is written with commit(), which is synchronous, and the dialog is
                // hidden only after the write returns. Mode 0 is the private file mode.
                context.applicationContext.getSharedPreferences("kiwo_prefs", 0)
                    .edit().remove("ui_layout_pending_revert").commit()
                visibleState.value = false
            }
        }
    }
}
