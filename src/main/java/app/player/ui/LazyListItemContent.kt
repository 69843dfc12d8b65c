/*
 * Renders one LazyColumn row from a list of string-keyed maps, drawing a category row or a channel
 * row according to the mode fixed by the constructor used. invoke checks the change flags and
 * either skips or calls the row composable for the index. Category rows keep their own focus
 * state, highlight the id held in a shared selection state and dim ids found in a hidden set;
 * channel rows delegate to archiveChannelItem.
 */
package app.player.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme2.getPalette
import app.theme2.withTonalAlpha
import app.ui.lambdas.GlyphIcon
import app.ui.screen.ArchiveChannelItem as archiveChannelItem
import navigation.borderRounded
import navigation.clipRounded

/** LazyColumn item content: a category row (mode 0) or a channel item (mode 1). */
//
// [LazyDsl.kt] items(list) { map -> ... }
//
class LazyListItemContent private constructor(private val mode: Int, private val items: List<*>, private val onClick: (Map<String, Any?>) -> Unit, private val selected: Any?, private val extra: Any?) : (LazyItemScope, Int, Composer, Int) -> Unit {
    /**
     * Mode 0: selected is the set of hidden category ids, and extra is the state holding the
     * selected category id.
     */
    constructor(items: List<*>, selected: Set<*>, onClick: (Map<String, Any?>) -> Unit, state: MutableState<String>) : this(0, items, onClick, selected, state)
    /**
     * Mode 1: selected is the current stream id, and extra is the FocusRequester for that stream's
     * row.
     */
    constructor(items: List<*>, selected: String, requester: FocusRequester, onClick: (Map<String, Any?>) -> Unit) : this(1, items, onClick, selected, requester)

    override fun invoke(
        p0: LazyItemScope,
        p1: Int,
        p2: Composer,
        p3: Int,
    ) {
        var changedFlags = p3
        if ((p3 and 6) == 0) {
            // 4 marks the scope as changed and 2 as unchanged; this is skipped when the caller has
            // already set these bits.
            changedFlags = changedFlags or (if (p2.changed(p0)) 4 else 2)
        }
        if ((p3 and 48) == 0) {
            // The index uses the same scheme: 32 for changed, 16 for unchanged.
            changedFlags = changedFlags or (if (p2.changed(p1)) 32 else 16)
        }
        // Skipping needs bits 2, 16 and 128 set and bit 1 clear; for example, flags of 18 masked
        // with 147 give 18, not 146, so the row recomposes.
        if ((changedFlags and 147) == 146 && p2.skipping) {
            p2.skipToGroupEnd()
            return
        }
        val content: @Composable () -> Unit = {
            if (mode == 0) CategoryItem(p1) else ChannelItem(p1)
        }
        // A composable lambda is a (Composer, Int) -> Unit at runtime.
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit).invoke(p2, 0)
    }

    @Composable
    private fun CategoryItem(index: Int) {
        @Suppress("UNCHECKED_CAST")
        val map = items[index] as Map<String, Any?>
        // A missing category_id becomes an empty string, which counts as selected when the
        // selection state also holds an empty string.
        val id = map.get("category_id")?.toString() ?: ""
        val label = map.get("category_name")?.toString() ?: ""
        @Suppress("UNCHECKED_CAST")
        val selectedState = extra as MutableState<String>
        val isSelected = id == selectedState.value
        val isHidden = (selected as Set<*>).contains(id)
        val focusedState = remember { mutableStateOf(false) }
        // This 8f value is the corner radius for both the clip and the border, and also the
        // vertical padding below.
        val bgAlphaShape = 8f
        // Selection takes precedence over focus for the background tone.
        val bgTone = if (isSelected) {
            getPalette().accent.copy(alpha = 0.18f)
        } else if (focusedState.value) {
            withTonalAlpha(0.06f)
        } else {
            Color.Transparent
        }
        val bgModifier = Modifier.fillMaxWidth().clipRounded(bgAlphaShape).background(bgTone)
        val outlineWidth = if (focusedState.value) 1.5f.dp else 0.dp
        val outlineColor = if (focusedState.value) getPalette().accent else Color.Transparent
        val baseShape = bgModifier.borderRounded(bgAlphaShape, outlineWidth, outlineColor)
        // The key handler and the click lambda are remembered on isHidden, onClick and id; a click
        // on a hidden row calls onClick with the map, while a click on any other row only makes it
        // the selected one.
        val rowModifier = baseShape
            .onFocusChanged { focusedState.value = it.isFocused }
            .onKeyEvent(remember(isHidden, onClick, id) { DpadSelectHandler(selectedState as MutableState<String?>, id, { onClick(map) }, isHidden) })
            .focusable()
            .clickable(onClick = remember(isHidden, onClick, id) { { if (isHidden) onClick(map) else selectedState.value = id } })
            .padding(10.dp, bgAlphaShape.dp)
        Row(modifier = rowModifier, verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = label,
                modifier = Modifier.weight(1f),
                color = if (isHidden) {
                    // Hidden rows are the dimmest, whatever their selection or focus.
                    withTonalAlpha(0.5f)
                } else if (!isSelected && !focusedState.value) {
                    withTonalAlpha(0.7f)
                } else {
                    getPalette().textPrimary
                },
                fontSize = 12.sp,
                fontWeight = if (isSelected) FontWeight.Bold else FontWeight.SemiBold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            // A hidden row shows the icon even when it is also selected.
            if (isHidden) {
                GlyphIcon("\uf4c9", size = 12.dp, tint = Color(4294951175L))
            } else if (isSelected) {
                Text(
                    "\u203a",
                    color = getPalette().accent,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Black,
                )
            }
        }
    }

    @Composable
    private fun ChannelItem(index: Int) {
        @Suppress("UNCHECKED_CAST")
        val map = items[index] as Map<String, Any?>
        // A missing stream_id becomes an empty string before the comparison.
        val id = map.get("stream_id")?.toString() ?: ""
        val isSelected = id == (selected as String)
        // Only the selected row gets the FocusRequester, so a focus request lands on that row.
        val selectionFocusRequester = if (isSelected) extra as FocusRequester else null
        // The click lambda is remembered per onClick and map, so archiveChannelItem receives a
        // stable callback across recompositions.
        val itemClick = remember(onClick, map) { { onClick(map) } }
        archiveChannelItem(
            map,
            isSelected,
            selectionFocusRequester,
            itemClick,
        )
    }
}
