/*
 * Renders a header row for a lazy list, an accent bar followed by the label text, which is passed
 * through epgDayLabel before display. The class holds only the raw text, and invoke is a
 * composable extension on LazyItemScope, so it can only be called from inside a lazy list item.
 */
package app.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme2.palette
import app.theme2.withTonalAlpha
import navigation.clipRounded

internal class EpgTimeLabel(val text: String) {
    @Composable
    fun LazyItemScope.invoke() {
        // The top padding (10 dp) is larger than the bottom padding (6 dp), which sets the header
        // apart from the item above it.
        Row(modifier = Modifier.padding(start = 4.dp, top = 10.dp, bottom = 6.dp), verticalAlignment = Alignment.CenterVertically) {
            // A fixed 3 by 14 dp bar drawn in palette.accent, with rounded corners.
            Box(modifier = Modifier.width(3.dp).height(14.dp).clipRounded(2f).background(palette.accent))
            // This 8 dp gap keeps the label text clear of the accent bar.
            Spacer(Modifier.width(8.dp))
            Text(text = epgDayLabel(text), color = withTonalAlpha(0.54f), fontSize = 10.sp, fontWeight = FontWeight.Normal, letterSpacing = 1.5.sp)
        }
    }
}
