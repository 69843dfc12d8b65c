/*
 * Draws a filled, tappable button whose look follows its own focus. A remembered flag, set from
 * onFocusChanged, switches the border to the palette's textPrimary and the label to bold. The
 * caller's modifier is applied first, so any size or weight the caller gives sets the outer bounds
 * before the clip. An optional FocusRequester lets the caller move focus onto the button.
 * HomeScreenComponents.archiveDialogButton forwards to this function unchanged.
 */
package app.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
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
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme2.getPalette

/** Button of the archive dialogs: a filled rounded box with a centred label, outlined while focused. */
@Composable
fun archiveDialogButton(
    text: String,
    color: Color,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    focusRequester: FocusRequester? = null,
) {
    // The flag lives in this composable, so each button tracks only its own focus and starts
    // unfocused.
    var focused by remember { mutableStateOf(false) }
    // The border is always drawn, transparent when unfocused, so gaining focus changes only its
    // colour, not the layout. The requester and onFocusChanged sit before clickable, whose focus
    // target they observe.
    Box(
        modifier
            .clip(RoundedCornerShape(10.dp))
            .background(color)
            .border(2.dp, if (focused) getPalette().textPrimary else Color.Transparent, RoundedCornerShape(10.dp))
            .then(if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier)
            .onFocusChanged { focused = it.isFocused }
            .clickable { onClick() }
            .padding(vertical = 12.dp),
        contentAlignment = Alignment.Center
    ) {
        // The label keeps the same colour in both states; only its weight changes with focus.
        Text(text, color = getPalette().textPrimary, fontSize = 14.sp, fontWeight = if (focused) FontWeight.Bold else FontWeight.Normal)
    }
}
