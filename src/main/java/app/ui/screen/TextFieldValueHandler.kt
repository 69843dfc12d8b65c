/*
 * Stores every new TextFieldValue in textState, so cursor and selection updates are kept, but
 * calls onTextChange only when the text differs from previous; both kind branches behave the same.
 */
package app.ui.screen

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

class TextFieldValueHandler (
    val previous: String,
    val onTextChange: (String) -> Unit,
    val textState: MutableState<TextFieldValue>,
    val kind: Int,
) : (TextFieldValue) -> Unit {
    override fun invoke(tfv: TextFieldValue) { when (kind) {
        0 -> {
            textState.value = tfv
            // Selection-only changes, such as moving the cursor, leave the text equal to previous
            // and skip the callback.
            if (tfv.text != previous) {
                onTextChange(tfv.text)
            }
        }
        else -> {
            textState.value = tfv
            if (tfv.text != previous) {
                onTextChange(tfv.text)
            }
        }
    } }
}
