/*
 * Renders one row of a category list inside a lazy list, in one of two styles chosen by which
 * public constructor built the object. Both constructors take the same arguments and differ only
 * in where sizeOf sits, which sets kind to 0 or 1. Kind 0 hands the row to CategoryItem, while
 * kind 1 draws its own focusable, animated row with a selection bar, label, count badge and lock
 * icon. Both styles look up the row by index, compare its category id with selectedId and
 * focusTargetId, and pull focus onto the target row once per target id.
 */
package app.ui.screen

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.EaseOut
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme2.withTonalAlpha as contentAlpha
import app.theme2.getPalette as themeColors
import navigation.categoryDisplayName

/**
 * The kind field picks the rendering branch in invoke, and callers can set it only through the two
 * public constructors below.
 */
class CategoryListItemContent private constructor(
    val kind: Int,
    val items: List<Map<String, Any?>>,
    val selectedId: String,
    val focusTargetId: String?,
    val onFocusRequest: () -> Unit,
    val lockedIds: Set<String>,
    val sizeOf: (String) -> Any?,
    val onSelect: (String) -> Any?,
    val countProvider: (String) -> Any?,
) {
    /**
     * Putting sizeOf after lockedIds selects kind 1, the self-drawn row.
     */
    constructor(
        items: List<Map<String, Any?>>,
        selectedId: String,
        focusTargetId: String?,
        onFocusRequest: () -> Unit,
        lockedIds: Set<String>,
        sizeOf: (String) -> Any?,
        onSelect: (String) -> Any?,
        countProvider: (String) -> Any?,
    ) : this(1, items, selectedId, focusTargetId, onFocusRequest, lockedIds, sizeOf, onSelect, countProvider)

    /**
     * Putting sizeOf right after items selects kind 0, the CategoryItem row.
     */
    constructor(
        items: List<Map<String, Any?>>,
        sizeOf: (String) -> Any?,
        selectedId: String,
        focusTargetId: String?,
        onFocusRequest: () -> Unit,
        lockedIds: Set<String>,
        onSelect: (String) -> Any?,
        countProvider: (String) -> Any?,
    ) : this(0, items, selectedId, focusTargetId, onFocusRequest, lockedIds, sizeOf, onSelect, countProvider)

    @Composable
    fun invoke(
        lazyItemScope: LazyItemScope,
        index: Int,
    ) {
        // The index must be within items, or the list lookup throws.
        val item = items[index]
        // A missing or null "category_id" gives an empty id, which then counts as selected only
        // when selectedId is also empty.
        val catId = item["category_id"]?.toString() ?: ""
        val catName = categoryDisplayName(item)
        val isSelected = catId == selectedId
        val shouldFocus = focusTargetId == catId
        // The requester is remembered per row so the same instance survives recomposition and
        // stays tied to the modifier it was attached to.
        val focusRequester = remember { FocusRequester() }
        if (kind == 0) {
            if (shouldFocus) {
                // Keying on focusTargetId runs the request once for each new target rather than on
                // every recomposition; onFocusRequest is called only after focus has been
                // requested.
                LaunchedEffect(focusTargetId) {
                    focusRequester.requestFocus()
                    onFocusRequest()
                }
            }
            // The sizeOf result must be a Number, or this cast throws; a locked row routes its
            // click to countProvider instead of onSelect.
            CategoryItem(
                index = (sizeOf(catId) as Number).toInt(),
                requester = if (shouldFocus) focusRequester else null,
                label = catName,
                onClick = { if (catId in lockedIds) countProvider(catId) else onSelect(catId) },
                selected = isSelected,
                showLock = catId in lockedIds,
            )
        } else {
            // Focus is tracked per row and written by onFocusChanged below; it drives the scale,
            // border, marquee and text styling.
            var isFocused by remember { mutableStateOf(false) }
            if (shouldFocus) {
                LaunchedEffect(focusTargetId) {
                    focusRequester.requestFocus()
                    onFocusRequest()
                }
            }
            // Scaling happens at draw time, so a focused row that is 200 dp wide draws at 210 dp
            // without moving its neighbours in the list.
            val scale by animateFloatAsState(
                targetValue = if (isFocused) 1.05f else 1.0f,
                animationSpec = tween(
                    durationMillis = 150,
                    easing = EaseOut,
                ),
                label = "vodCatScale",
            )
            val background by animateColorAsState(
                targetValue = if (isSelected) contentAlpha(0.06f) else Color.Transparent,
                animationSpec = tween(
                    durationMillis = 150,
                    easing = EaseOut,
                ),
                label = "catBg",
            )
            val borderColor by animateColorAsState(
                targetValue = if (isFocused) themeColors().accent else Color.Transparent,
                animationSpec = tween(
                    durationMillis = 150,
                    easing = EaseOut,
                ),
                label = "catBorderC",
            )
            // The bottom gap is added before scale and clip so the spacing between rows is not
            // enlarged or rounded.
            var modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 3.dp)
            // Clipping before the background keeps the selected tint inside the rounded corners;
            // the border is 0 dp and transparent unless the row is focused.
            modifier = modifier
                .scale(scale)
                .clip(RoundedCornerShape(10.dp))
                .background(background)
                .border(if (isFocused) 2.dp else 0.dp, borderColor, RoundedCornerShape(10.dp))
                .onFocusChanged { isFocused = it.isFocused }
            // The requester is attached only on the target row, which matches the LaunchedEffect
            // that is launched only when shouldFocus is true.
            if (shouldFocus) {
                modifier = modifier.focusRequester(focusRequester)
            }
            // The requester and onFocusChanged come before focusable so they refer to this focus
            // target; the inner padding comes after clickable so the whole padded area takes
            // clicks.
            modifier = modifier
                .focusable()
                .clickable(onClick = { if (catId in lockedIds) onSelect(catId) else sizeOf(catId) })
                .padding(start = 8.dp, top = 12.dp, end = 16.dp, bottom = 12.dp)
            Box(modifier = modifier) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Selection indicator bar
                    Box(
                        modifier = Modifier
                            .width(4.dp)
                            .height(22.dp)
                            .clip(RoundedCornerShape(2.dp))
                            .background(
                                if (isSelected) themeColors().accent else Color.Transparent,
                            ),
                    )
                    // Keeps the label 8 dp clear of the indicator bar whether or not the bar is
                    // coloured.
                    Spacer(
                        modifier = Modifier
                            .width(8.dp),
                    )
                    // When focused, the label scrolls as a marquee with wrapping off and clipping
                    // instead of an ellipsis; otherwise a long name is cut with an ellipsis on one
                    // line.
                    Text(
                        text = catName,
                        modifier = Modifier
                            .weight(1.0f)
                            .then(if (isFocused) Modifier.basicMarquee() else Modifier),
                        color = if (isFocused) {
                            themeColors().textPrimary
                        } else if (isSelected) {
                            themeColors().textPrimary
                        } else {
                            contentAlpha(0.38f)
                        },
                        fontSize = 12.sp,
                        fontWeight = if (isFocused || isSelected) FontWeight.Bold else FontWeight.Normal,
                        overflow = if (isFocused) TextOverflow.Clip else TextOverflow.Ellipsis,
                        softWrap = !isFocused,
                        maxLines = 1,
                    )
                    // countProvider must return a Number here; a count of zero or less hides both
                    // the badge and its trailing spacer.
                    val count = (countProvider(catId) as Number).toInt()
                    if (count > 0) {
                        Text(
                            text = count.toString(),
                            color = if (isFocused) {
                                contentAlpha(0.5f)
                            } else if (isSelected) {
                                contentAlpha(0.3f)
                            } else {
                                contentAlpha(0.15f)
                            },
                            fontSize = 10.sp,
                            fontWeight = FontWeight.Medium,
                        )
                        Spacer(
                            modifier = Modifier
                                .width(4.dp),
                        )
                    }
                    // A locked row adds a fixed-colour 10 dp lock icon with no content
                    // description, after the count badge if there is one.
                    if (catId in lockedIds) {
                        Icon(
                            imageVector = Icons.Filled.Lock,
                            contentDescription = null,
                            modifier = Modifier.size(10.dp),
                            tint = Color(0xFFFFC107),
                        )
                    }
                }
            }
        }
    }
}
