/*
 * Decoration content for search fields: while the field is empty it draws a search hint, and it
 * then always calls inner() to draw the field itself. Case 0 reads a String state and shows a 12sp
 * hint at 40% tonal alpha. Case 1 and every other index read a TextFieldValue state and show a
 * 13sp hint, tinted at 38% tonal alpha or in the palette hint colour.
 */
package app.player.ui

import app.ui.support.ComposableFunction1

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.sp
import app.player.R
import app.theme2.getPalette
import app.theme2.withTonalAlpha
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.TextUnit

internal class PlaceholderTextField(val state: MutableState<*>, val caseIndex: Int) : ComposableFunction1<@Composable () -> Unit>() {
    @Composable
    override fun Content(inner: @Composable () -> Unit) {
        when (caseIndex) {
            0 -> {
                if ((state.value as String).length == 0) {
                    Text(stringResource(R.string.search_hint), fontSize = 12.sp, color = withTonalAlpha(0.4f))
                }
                // inner() runs whether or not the hint was drawn, so the editable field shows in
                // every case.
                inner()
            }
            1 -> {
                if ((state.value as TextFieldValue).text.length == 0) {
                    PlainText(stringResource(R.string.search_hint), null, withTonalAlpha(0.38f), 13.sp)
                }
                inner()
            }
            else -> {
                if ((state.value as TextFieldValue).text.length == 0) {
                    PlainText(stringResource(R.string.search_hint), null, getPalette().hint, 13.sp)
                }
                inner()
            }
        }
    }
}

/** A plain Text with an optional modifier. */
@Composable
private fun PlainText(text: String, modifier: Modifier?, color: Color, fontSize: TextUnit) =
    Text(text, modifier ?: Modifier, color = color, fontSize = fontSize)
