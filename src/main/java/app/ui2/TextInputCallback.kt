/*
 * Callback whose work depends on mode: mode 0 takes new field text, and mode 1 takes a text layout
 * result and shrinks a font size held in text.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextLayoutResult

class TextInputCallback(
    private val text: MutableState<Any?>,
    private val flag: MutableState<Boolean>,
    private val mode: Int,
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? = when (mode) {
        0 -> {
            val r = p1 as String
            // Line breaks are removed so the text stays on one line, and flag is cleared.
            val t = r.filter { it != '\n' && it != '\r' }
            text.value = t
            flag.value = false
            Unit
        }

        else -> {
            val r = p1 as TextLayoutResult
            // Each overflowing layout lowers the size by 1 until it fits or reaches 10, for
            // example 12 to 11 to 10, after which flag is set.
            if (r.didOverflowWidth && (text.value as Number).toFloat() > 10f) {
                text.value = (text.value as Number).toFloat() - 1f
            } else flag.value = true
            Unit
        }
    }
}
