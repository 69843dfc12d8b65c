/*
 * Pushes new text into the field state with the caret at its end, so "abc" gives selection 3.
 * Equal text leaves the current selection untouched.
 */
package app.ui.screen

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue

suspend fun TextSyncCoroutine(
    text: String,
    textState: MutableState<TextFieldValue>,
) {
    val currentText = textState.value.text
    if (currentText != text) {
        textState.value = TextFieldValue(text = text, selection = TextRange(text.length))
    }
}
