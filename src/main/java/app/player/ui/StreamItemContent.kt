/*
 * Draws one list row per call from a list of string-keyed maps, and the integer variant picks one
 * of several layouts. Variants 0, 1 and 3 pass the item and a selection flag to the shared archive
 * row composables. Variant 2 draws its own row that reacts to touch presses, and any other value
 * draws a similar row that reacts to focus instead. In every branch, selection is a string
 * comparison against selectedId, and a tap passes the whole item map back through onClick.
 */
package app.player.ui

import app.ui.support.ComposableFunction2

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.EaseOut
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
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
import androidx.compose.ui.draw.scale
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.lambdas.GlyphIcon
import app.ui.screen.ArchiveProgramItem
import app.theme2.getPalette
import app.theme2.withTonalAlpha
import app.ui2.CupertinoIcon
import app.ui.screen.ArchiveChannelItem

// Row content for the stream and archive lists; [variant] selects the row layout.
class StreamItemContent(
    val items: List<Map<String, Any>>,
    val selectedId: String,
    val onClick: (Map<String, Any>) -> Unit,
    val variant: Int
) : ComposableFunction2<LazyItemScope, Int>() {
    /**
     * The list supplies the position, which must be a valid index into items because every branch
     * reads items[index] directly.
     */
    @Composable
    override fun Content(scope: LazyItemScope, index: Int) {
        when (variant) {
            0 -> {
                // Channel rows are matched on their stream_id entry, and a missing entry becomes
                // an empty string before it is compared with selectedId.
                val item = items[index]; val id = item["stream_id"]?.toString() ?: ""
                ArchiveChannelItem(item, id == selectedId, null) { onClick(item) }
            }
            1 -> {
                // Program rows are matched on their start entry instead. When that entry is
                // absent, start is null and can never equal the non-null selectedId, so the row is
                // never marked selected.
                val item = items[index]; val start = item["start"]?.toString()
                ArchiveProgramItem(item, start == selectedId) { onClick(item) }
            }
            // This row is built for touch, so its highlight follows the press state rather than
            // focus.
            2 -> {
                val item = items[index]
                val id = item["stream_id"]?.toString() ?: ""
                val name = item["name"]?.toString() ?: ""
                val isSelected = id == selectedId
                // The same source is passed to clickable below, which lets collectIsPressedAsState
                // track presses on this row. remember keeps the source across recompositions.
                val interactionSource = remember { MutableInteractionSource() }
                val isPressed by interactionSource.collectIsPressedAsState()
                // While the row is pressed it grows to 1.03 over 150 ms, so a 300 dp wide row
                // becomes about 309 dp, and it shrinks back on release.
                val scale by animateFloatAsState(if (isPressed) 1.03f else 1f, tween(150, easing = EaseOut), label = "echScale")
                // Selected rows get a faint tinted background and the others stay transparent,
                // with the change fading over 150 ms.
                val bgColor by animateColorAsState(
                    if (isSelected) withTonalAlpha(0.06f) else Color.Transparent,
                    tween(150, easing = EaseOut), label = "echBg"
                )
                val borderColor by animateColorAsState(
                    if (isPressed) getPalette().accent else Color.Transparent,
                    tween(150, easing = EaseOut), label = "echBorder"
                )
                // scale comes first, so the background and border grow with the row. clip precedes
                // background, so the fill follows the rounded corners. With indication set to
                // null, the only press feedback is the scale, border and text change. clickable
                // sits before padding, so the padding counts as part of the tap area.
                Row(
                    modifier = Modifier.fillMaxWidth().scale(scale)
                        .clip(RoundedCornerShape(8.dp)).background(bgColor)
                        .border(if (isPressed) 2.dp else 0.dp, borderColor, RoundedCornerShape(8.dp))
                        .clickable(interactionSource = interactionSource, indication = null) { onClick(item) }
                        .padding(horizontal = 10.dp, vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // weight(1f) gives the name all the width the icon leaves, which keeps the
                    // icon at the right edge. Long names are cut to one line with an ellipsis.
                    // Pressed and selected rows share the primary text colour and bold weight.
                    Text(
                        text = name,
                        modifier = Modifier.weight(1f),
                        color = when { isPressed -> getPalette().textPrimary; isSelected -> getPalette().textPrimary; else -> withTonalAlpha(0.5f) },
                        fontSize = 11.sp,
                        fontWeight = if (isPressed || isSelected) FontWeight.Bold else FontWeight.Normal,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                    // The icon takes the accent tint only while the row is pressed.
                    GlyphIcon("\uF3D3", tint = if (isPressed) getPalette().accent else withTonalAlpha(0.15f), size = 10.dp)
                }
            }
            // This branch matches variant 1: the program row, selected by its start entry.
            3 -> {
                val item = items[index]; val start = item["start"]?.toString()
                ArchiveProgramItem(item, start == selectedId) { onClick(item) }
            }
            else -> {
                val item = items[index]
                val id = item["stream_id"]?.toString() ?: ""
                val name = item["name"]?.toString() ?: ""
                val isSelected = id == selectedId
                // Focus state is held locally and set by onFocusChanged below. It drives the same
                // scale, border, text and icon changes that variant 2 ties to presses.
                var isFocused by remember { mutableStateOf(false) }
                val scale by animateFloatAsState(if (isFocused) 1.03f else 1f, tween(150, easing = EaseOut), label = "echScale")
                val bgColor by animateColorAsState(
                    if (isSelected) withTonalAlpha(0.06f) else Color.Transparent,
                    tween(150, easing = EaseOut), label = "echBg"
                )
                val borderColor by animateColorAsState(
                    if (isFocused) getPalette().accent else Color.Transparent,
                    tween(150, easing = EaseOut), label = "echBorder"
                )
                // onFocusChanged is placed before focusable so that it observes that focusable's
                // state. Unlike variant 2, clickable keeps its default indication and its own
                // interaction source here.
                Row(
                    modifier = Modifier.fillMaxWidth().scale(scale)
                        .clip(RoundedCornerShape(8.dp)).background(bgColor)
                        .border(if (isFocused) 2.dp else 0.dp, borderColor, RoundedCornerShape(8.dp))
                        .onFocusChanged { isFocused = it.isFocused }.focusable()
                        .clickable { onClick(item) }.padding(horizontal = 10.dp, vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = name,
                        color = when { isFocused -> getPalette().textPrimary; isSelected -> getPalette().textPrimary; else -> withTonalAlpha(0.5f) },
                        fontSize = 11.sp,
                        fontWeight = if (isFocused || isSelected) FontWeight.Bold else FontWeight.Normal,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        modifier = Modifier.weight(1f)
                    )
                    // The accent tint marks only the focused row, not the selected one.
                    CupertinoIcon("\uF3D3", tint = if (isFocused) getPalette().accent else withTonalAlpha(0.15f), size = 10.dp)
                }
            }
        }
    }
}
