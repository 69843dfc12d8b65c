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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Icon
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
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme2.getPalette
import app.theme2.withTonalAlpha

// Category chip with animated scale and colours, focus handling, click action, label, count and lock icon.
@Composable
fun CategoryItem(
    label: String,
    index: Int,
    selected: Boolean,
    showLock: Boolean,
    onClick: () -> Unit,
    requester: FocusRequester?,
) {
    // Tracks this chip's own focus; it starts false and only onFocusChanged below updates it.
    var focused by remember { mutableStateOf(false) }

    // Scale only changes drawing, not layout, so the 5% growth on focus overlaps the 3.dp gap
    // instead of moving neighbouring chips.
    val animScale by animateFloatAsState(
        targetValue = if (focused) 1.05f else 1f,
        animationSpec = tween(150, easing = EaseOut),
        label = "catScale",
    )

    val bgColor by animateColorAsState(
        targetValue = if (selected) withTonalAlpha(0.06f) else Color.Transparent,
        animationSpec = tween(150, easing = EaseOut),
        label = "catBg",
    )

    val borderColor by animateColorAsState(
        targetValue = if (focused) getPalette().accent else Color.Transparent,
        animationSpec = tween(150, easing = EaseOut),
        label = "catBorder",
    )

    // onFocusChanged and focusRequester come before focusable so they attach to that focus target;
    // placed after it they would not see this chip's focus.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 3.dp)
            .scale(animScale)
            .clip(RoundedCornerShape(10.dp))
            .background(bgColor)
            .border(if (focused) 2.dp else 0.dp, borderColor, RoundedCornerShape(10.dp))
            .onFocusChanged { focused = it.isFocused }
            .then(if (requester != null) Modifier.focusRequester(requester) else Modifier)
            .focusable()
            .clickable { onClick() }
            .padding(start = 8.dp, top = 12.dp, end = 16.dp, bottom = 12.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The weight lets the label take all the spare width, which pushes the index and lock to
        // the end.
        Row(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Active indicator bar
            Box(
                modifier = Modifier
                    .width(4.dp)
                    .height(22.dp)
                    .clip(RoundedCornerShape(2.dp))
                    .background(if (selected) getPalette().accent else Color.Transparent),
            )
            // The bar is always laid out, even when transparent, so the label does not shift when
            // selection changes.
            Spacer(Modifier.width(8.dp))
            // When focused, the label is a single unwrapped line that scrolls to show all of it;
            // otherwise it wraps to at most two lines and ends with an ellipsis.
            Text(
                text = label,
                modifier = Modifier
                    .weight(1f)
                    .then(if (focused) Modifier.basicMarquee() else Modifier),
                color = if (focused) getPalette().textPrimary else if (selected) getPalette().textPrimary else withTonalAlpha(0.38f),
                fontSize = 12.sp,
                fontWeight = if (focused || selected) FontWeight.Bold else FontWeight.Normal,
                overflow = if (focused) TextOverflow.Clip else TextOverflow.Ellipsis,
                maxLines = if (focused) 1 else 2,
                softWrap = !focused,
            )
        }
        // The index is dimmer when the chip is neither focused nor selected.
        Text(
            text = "$index",
            color = withTonalAlpha(if (focused || selected) 0.54f else 0.24f),
            fontSize = 10.sp,
        )
        // The spacer sits inside this branch, so no gap is left when there is no lock.
        if (showLock) {
            Spacer(Modifier.width(4.dp))
            // A null description makes the icon decorative, so accessibility services skip it.
            Icon(
                imageVector = Icons.Filled.Lock,
                contentDescription = null,
                modifier = Modifier.size(10.dp),
                tint = Color(0xFFFFC107),
            )
        }
    }
}
