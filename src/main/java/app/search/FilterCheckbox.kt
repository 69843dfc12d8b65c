/*
 * Draws one check row of the search filter dialog and reports taps through onToggle. The row keeps
 * only its own focus state, so the check mark changes only when the caller passes a new checked
 * value back.
 */
package app.search

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme2.getPalette
import app.theme2.withTonalAlpha
import navigation.borderRounded
import navigation.clipRounded

/** One focusable row of the search filter dialog: a check box, a title and an optional note. */
@Composable
internal fun FilterCheckbox(
    title: String,
    checked: Boolean,
    onToggle: (Boolean) -> Any?,
    focusRequester: FocusRequester? = null,
    subtitle: String? = null,
) {
    // The local focus flag drives the row's highlight background and its accent border.
    val focused = remember { mutableStateOf(false) }
    val palette = getPalette()
    // Modifier order matters here. The focus requester sits on the outer row, and the background
    // and border are drawn inside the 10-radius clip. The last padding insets only the content, so
    // the highlight also covers the padding. A tap sends the inverse of checked (false gives
    // onToggle(true)) without changing anything in the row itself.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 3.dp)
            .then(if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier)
            .clipRounded(10f)
            .background(if (focused.value) withTonalAlpha(0.1f) else Color.Transparent)
            .borderRounded(10f, width = if (focused.value) 2.dp else 0.dp,
                color = if (focused.value) palette.accent else Color.Transparent)
            .onFocusChanged { focused.value = it.isFocused }
            .onKeyEvent(KeyToggleFilter(onToggle, checked))
            .clickable { onToggle(!checked) }
            .padding(horizontal = 10.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // This 20dp box is filled with the accent and shows a check mark while checked. Otherwise
        // it is transparent with a half-alpha outline.
        Box(
            modifier = Modifier
                .size(20.dp)
                .clipRounded(5f)
                .background(if (checked) palette.accent else Color.Transparent)
                .borderRounded(5f, width = 2.dp, color = if (checked) palette.accent else withTonalAlpha(0.5f)),
            contentAlignment = Alignment.Center
        ) {
            if (checked) Text("✓", color = palette.onAccent, fontSize = 13.sp, fontWeight = FontWeight.ExtraBold)
        }
        Column {
            Text(title, color = palette.textPrimary, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
            // The note line is left out entirely when subtitle is null.
            if (subtitle != null) Text(subtitle, color = withTonalAlpha(0.5f), fontSize = 11.sp)
        }
    }
}
