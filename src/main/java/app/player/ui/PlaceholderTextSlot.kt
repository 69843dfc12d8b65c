/*
 * Draws placeholder or hint text in one of six layouts chosen by variant. The list-item variants
 * show the given placeholder at 0.70 alpha, or a no-match string at 0.38 alpha when the
 * placeholder is empty. The text-field variants show an empty-items hint only while the
 * placeholder is empty, and then always compose the inner text field after it. Variants 0 to 3 use
 * material3 Text, while 4 and above use the TV Text. Apart from that, the variants differ only in
 * font size and line height.
 */
package app.player.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text as TvText
import app.theme2.withTonalAlpha
import com.rallarex.player.R

class PlaceholderTextSlot(
    private val placeholder: String,
    private val variant: Int,
) {
    // Variants 0 and 4 are lazy list items; the others are text field decoration boxes
    // whose slot is the inner text field.
    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke(slot: Any) {
        when (variant) {
            0 -> {
                // An empty placeholder switches both the text, to the no-match resource, and the
                // alpha, to the dimmer 0.38.
                val real = placeholder.isNotEmpty()
                Text(
                    text       = if (real) placeholder else stringResource(R.string.search_no_section_match),
                    color      = withTonalAlpha(if (real) 0.70f else 0.38f),
                    fontSize   = 12.sp,
                    lineHeight = 17.sp,
                )
            }
            1 -> {
                // The cast is unchecked, so the slot passed for this variant must be the
                // decoration box's inner text field lambda.
                val innerTextField = slot as @Composable () -> Unit
                if (placeholder.isEmpty()) {
                    Text(
                        text     = stringResource(R.string.empty_no_items),
                        color    = withTonalAlpha(0.38f),
                        fontSize = 11.sp,
                    )
                }
                // The inner field is composed whether or not the hint is shown, so the editable
                // field always stays present.
                innerTextField()
            }
            // Same as variant 1 except for the font size.
            2 -> {
                val innerTextField = slot as @Composable () -> Unit
                if (placeholder.isEmpty()) {
                    Text(
                        text     = stringResource(R.string.empty_no_items),
                        color    = withTonalAlpha(0.38f),
                        fontSize = 11.sp,
                    )
                }
                innerTextField()
            }
            // Same layout as variants 1 and 2, at 13sp.
            3 -> {
                val innerTextField = slot as @Composable () -> Unit
                if (placeholder.isEmpty()) {
                    Text(
                        text     = stringResource(R.string.empty_no_items),
                        color    = withTonalAlpha(0.38f),
                        fontSize = 13.sp,
                    )
                }
                innerTextField()
            }
            // The line height is 1.5 times the 13sp font size.
            4 -> {
                val real = placeholder.isNotEmpty()
                TvText(
                    text       = if (real) placeholder else stringResource(R.string.search_no_section_match),
                    color      = if (real) withTonalAlpha(0.70f) else withTonalAlpha(0.38f),
                    fontSize   = 13.sp,
                    lineHeight = 19.5.sp,
                )
            }
            else -> {
                // Every variant above 4 ends up here and uses the TV Text at 14sp.
                val innerTextField = slot as @Composable () -> Unit
                if (placeholder.isEmpty()) {
                    TvText(
                        text      = stringResource(R.string.empty_no_items),
                        color     = withTonalAlpha(0.38f),
                        fontSize  = 14.sp,
                    )
                }
                innerTextField()
            }
        }
    }
}
