package app.ui.screen

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import kotlinx.coroutines.CoroutineScope

/**
 * Replaces the field's value with [text], cursor at the end, when the texts differ.
 */
fun TextFieldSync(
    text: String,
    textFieldValue: MutableState<TextFieldValue>,
): suspend CoroutineScope.() -> Unit = {
    if (textFieldValue.value.text != text)
        textFieldValue.value = TextFieldValue(text, TextRange(text.length))
}
