/*
 * Renders one category chip of a lazy row from the map at the given index, reading its id and
 * name. Its look comes from three flags: locked (id is in selectedIds), selected (id equals
 * selectedCategory), and a passing highlight that variant 0 takes from press state and any other
 * variant takes from focus. A tap on a locked chip goes to onCategoryLongPress and a tap on any
 * other chip goes to onCategoryClick, in both variants.
 */
package app.player.ui

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.lambdas.fontIcon as GlyphIcon
import app.theme2.getPalette as appColors
import app.theme2.withTonalAlpha as mutedColor
import androidx.tv.material3.Text as TvText
import app.ui.lambdas.fontIcon as TvGlyphIcon

/**
 * One category chip of a lazy row. Variant 0 highlights on press, any other
 * variant highlights while the chip has focus.
 */
class CategoryChipItem(
    private val variant: Int,
    private val items: List<Map<*, *>>,
    private val selectedIds: Set<String>,
    private val selectedCategory: String,
    private val onCategoryClick: (String) -> Unit,
    private val onCategoryLongPress: (String) -> Unit
) {

    /**
     * index must lie within items, or items[index] throws.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val cat = items[index]
        // A missing or null key gives an empty string, so such a chip counts as selected only when
        // selectedCategory is also empty.
        val id = cat["category_id"]?.toString() ?: ""
        val name = cat["category_name"]?.toString() ?: ""
        // Every when below tests locked before selected, so a chip that is both draws with lock
        // colors, though its font is still bold because fontWeight reads only selected.
        val locked = id in selectedIds
        val selected = id == selectedCategory
        if (variant == 0) {
            // The one remembered source is passed to clickable and read by
            // collectIsPressedAsState, so isPressed follows touches on this chip alone.
            val interactionSource = remember { MutableInteractionSource() }
            val isPressed by interactionSource.collectIsPressedAsState()
            // Priority runs locked and pressed (full lock color), locked (alpha 0.4), selected
            // (full accent), pressed (accent at alpha 0.6), then mutedColor(0.08f); a change of
            // target fades over 150 ms.
            val borderColor by animateColorAsState(
                targetValue = when {
                    locked && isPressed -> Color(0xFFFFA726)
                    locked -> Color(0xFFFFA726).copy(alpha = 0.4f)
                    selected -> appColors().accent
                    isPressed -> appColors().accent.copy(alpha = 0.6f)
                    else -> mutedColor(0.08f)
                },
                animationSpec = tween(150),
                label = "ecChipBorder"
            )
            // The background is not animated. Because padding comes last, the padded area sits
            // inside the clickable and bordered shape, so the whole rounded rectangle takes taps.
            val modifier = Modifier
                .clip(RoundedCornerShape(8.dp))
                .background(
                    when {
                        locked -> Color(0xFFFFA726).copy(alpha = 0.06f)
                        selected -> appColors().accent.copy(alpha = 0.15f)
                        else -> mutedColor(0.03f)
                    }
                )
                .border(1.dp, borderColor, RoundedCornerShape(8.dp))
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = { if (locked) onCategoryLongPress(id) else onCategoryClick(id) }
                )
                .padding(horizontal = 10.dp, vertical = 6.dp)
            // spacedBy(4.dp) adds a gap only when the lock glyph is present, since an unlocked
            // chip holds a single child.
            Row(
                modifier = modifier,
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                if (locked) {
                    GlyphIcon("\uf4c9", size = 10.dp, color = Color(0xFFFFA726))
                }
                Text(
                    text = name,
                    color = when {
                        locked -> Color(0xFFFFA726)
                        // For example, an unlocked chip that is neither selected nor pressed shows
                        // mutedColor(0.5f), while pressing it switches the text to the accent
                        // until release.
                        !selected && !isPressed -> mutedColor(0.5f)
                        else -> appColors().accent
                    },
                    fontSize = 10.sp,
                    fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
                    maxLines = 1
                )
            }
        } else {
            // Starts false and is set only by onFocusChanged below, so a chip that never gains
            // focus renders like the resting press variant.
            var isFocused by remember { mutableStateOf(false) }
            val borderColor by animateColorAsState(
                targetValue = when {
                    // Same priority as the press branch, with focus taking the place of press.
                    locked && isFocused -> Color(0xFFFFA726)
                    locked -> Color(0xFFFFA726).copy(alpha = 0.4f)
                    selected -> appColors().accent
                    isFocused -> appColors().accent.copy(alpha = 0.6f)
                    else -> mutedColor(0.08f)
                },
                animationSpec = tween(150),
                label = "ecChipBorder"
            )
            // onFocusChanged comes before clickable so it reports the focus of the node that
            // follows it in the chain. Here a click goes to the same callbacks as in variant 0,
            // using the default indication.
            val modifier = Modifier
                .clip(RoundedCornerShape(8.dp))
                .background(
                    when {
                        locked -> Color(0xFFFFA726).copy(alpha = 0.06f)
                        selected -> appColors().accent.copy(alpha = 0.15f)
                        else -> mutedColor(0.03f)
                    }
                )
                .border(1.dp, borderColor, RoundedCornerShape(8.dp))
                .onFocusChanged { isFocused = it.isFocused }
                .clickable(onClick = { if (locked) onCategoryLongPress(id) else onCategoryClick(id) })
                .padding(horizontal = 10.dp, vertical = 6.dp)
            Row(
                modifier = modifier,
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                if (locked) {
                    TvGlyphIcon("\uf4c9", size = 10.dp, color = Color(0xFFFFA726))
                }
                TvText(
                    text = name,
                    color = when {
                        locked -> Color(0xFFFFA726)
                        // Text turns accent while the chip is focused and returns to
                        // mutedColor(0.5f) when focus leaves an unselected chip.
                        !selected && !isFocused -> mutedColor(0.5f)
                        else -> appColors().accent
                    },
                    fontSize = 10.sp,
                    fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
                    maxLines = 1
                )
            }
        }
    }
}
