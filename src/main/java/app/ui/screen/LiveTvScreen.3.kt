package app.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.player.ui.LazyResultsContent
import app.theme2.getPalette
import app.ui2.CupertinoIcon
import app.vod.EpgProgram

// EPG panel: a header with the program count, then a spinner, an empty state or the program list.
@Composable
fun EpgPanel(programs: List<EpgProgram>, isLoading: Boolean, dayLabel: String?, highlightCurrent: Boolean, modifier: Modifier) {
    // Trim past programs
    val firstActive = programs.indexOfFirst { it.isActive }
    // Drop programs before the first active one, e.g. [past, active, next] becomes [active, next];
    // if none is active, the whole list is kept.
    val visible = if (firstActive >= 0) programs.subList(firstActive, programs.size) else programs

    val accent = getPalette().accent

    Column(
        modifier = modifier
            .background(Color(0xFF080808), RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp))
            .padding(horizontal = 10.dp, vertical = 6.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Header — compact label row
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 6.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                Box(
                    modifier = Modifier
                        .size(22.dp)
                        .clip(RoundedCornerShape(6.dp))
                        .background(accent.copy(alpha = 0.1f)),
                    contentAlignment = Alignment.Center
                ) {
                    CupertinoIcon("\uf5b0", fontSize = 12.dp, tint = accent)
                }
                Spacer(modifier = Modifier.width(8.dp))
                Text(
                    text = stringResource(R.string.tv_epg),
                    color = Color.White.copy(alpha = 0.54f),
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Black,
                    letterSpacing = 1.sp
                )
            }

            // The count is of the trimmed list, not of programs, and appears only when a day label
            // is given and something remains to show; the label's own text is never drawn here.
            if (dayLabel != null && visible.isNotEmpty()) {
                Text(
                    text = pluralStringResource(R.plurals.epg_program_count, visible.size, visible.size),
                    color = Color.White.copy(alpha = 0.3f),
                    fontSize = 10.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }

        // Separator
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(Color.White.copy(alpha = 0.04f))
        )

        Spacer(modifier = Modifier.height(6.dp))

        // Loading takes precedence over both the empty state and the list, so stale programs are
        // hidden while a load runs.
        if (isLoading) {
            // focusable keeps a focus target in the panel while no list is shown; the empty state
            // below does the same.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .focusable(),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator(
                    modifier = Modifier.size(24.dp),
                    color = getPalette().accent,
                    strokeWidth = 2.dp
                )
            }
        } else if (programs.isEmpty()) {
            // Checking programs rather than visible is equivalent: the trimmed list is empty only
            // when programs is.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .focusable(),
                contentAlignment = Alignment.Center
            ) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    CupertinoIcon("\uf5b0", fontSize = 32.dp, tint = Color.White.copy(alpha = 0.12f))
                    Spacer(modifier = Modifier.height(8.dp))
                    Text(stringResource(R.string.tv_no_epg), color = Color.White.copy(alpha = 0.24f), fontSize = 11.sp)
                }
            }
        } else {
            // The lazy content is rebuilt only when visible changes; List equality is by elements,
            // so an equal new list reuses the old content.
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                content = remember(visible) { LazyResultsContent(visible) }
            )
        }
    }
}
