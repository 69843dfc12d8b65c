package app.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.R
import app.theme2.getPalette
import app.theme2.withTonalAlpha
import app.vod.EpgProgram
import navigation.borderRounded
import navigation.clipRounded

// Composable that draws one row of the electronic programme guide:
// its highlight state, focus handling, time and title texts, and the "live" badge.
@Composable
fun EpgProgramItem(
    p: EpgProgram
) {
    var isFocused by remember { mutableStateOf(false) }
    val c = getPalette()
    // onFocusChanged sits before focusable in the chain so it observes that focusable's state. The
    // local isFocused flag then drives the background, border width and colours.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 2.dp)
            .clipRounded(8.dp)
            .background(
                // Dynamic highlight for focused and Now Playing programs
                if (isFocused) c.h.copy(alpha = 0.15f)
                else if (p.isActive) withTonalAlpha(0.04f)
                else Color.Transparent
            )
            .borderRounded(
                8.dp,
                if (isFocused) 2.dp else if (p.isActive) 1.dp else 1.dp,
                if (isFocused) c.h else if (p.isActive) c.h.copy(alpha = 0.2f) else Color.Transparent
            )
            .onFocusChanged { isFocused = it.isFocused }
            .focusable()
            .padding(horizontal = 12.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Fixed width for indicator space
        Box(modifier = Modifier.size(14.dp, 6.dp), contentAlignment = Alignment.CenterStart) {
            // The outer 14dp box is always laid out, so time columns line up whether or not a row
            // has the dot.
            if (p.isActive) {
                Box(modifier = Modifier.size(6.dp).clip(CircleShape).background(c.h))
            }
        }

        // Shows only the clock part of a start value such as "<day> 20:30:00", giving "20:30".
        // Values without a space are shown as they are. If the second part is shorter than five
        // characters, substring throws and the raw value is shown instead.
        val timeStr = try {
            val parts = p.start.split(" ")
            if (parts.size >= 2) parts[1].substring(0, 5) else p.start
        } catch (_: Exception) {
            p.start
        }

        // A fixed 80dp width keeps titles aligned across rows regardless of time length.
        Text(
            text = timeStr,
            color = if (p.isActive) c.h else withTonalAlpha(0.38f),
            fontSize = 10.sp,
            fontWeight = if (p.isActive) FontWeight.Bold else FontWeight.Normal,
            modifier = Modifier.width(80.dp)
        )

        // weight(1f) gives the title only the leftover width, so long titles ellipsize instead of
        // pushing the live badge off the row.
        Text(
            text = p.title,
            color = if (isFocused) c.m else if (p.isActive) c.m else withTonalAlpha(0.54f),
            fontSize = 12.sp,
            fontWeight = if (p.isActive) FontWeight.Bold else FontWeight.Normal,
            modifier = Modifier.weight(1f),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )

        // The spacer is added only with the badge, so inactive titles run to the row's end.
        if (p.isActive) {
            Spacer(Modifier.width(8.dp))
            Box(
                modifier = Modifier
                    .background(c.h, RoundedCornerShape(3.dp))
                    .padding(horizontal = 6.dp, vertical = 2.dp)
            ) {
                Text(
                    stringResource(R.string.now_live),
                    color = c.j,
                    fontSize = 8.sp,
                    fontWeight = FontWeight.Bold,
                    letterSpacing = 0.5.sp
                )
            }
        }
    }
}
