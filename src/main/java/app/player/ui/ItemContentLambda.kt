/*
 * Draws one list item by a fixed case index: case 0 is a phone EPG row, case 1 a VOD EPG item, and
 * every other index a search section header with a null icon replaced by an empty string. The
 * payload is typed Any and cast inside each case, so a payload that does not match its case index
 * throws ClassCastException during composition.
 */
package app.player.ui

import app.ui.support.ComposableFunction1

import androidx.compose.runtime.Composable
import app.epg.state.EpgProgram
import app.player.ui.HeaderItem
import app.player.ui.SearchSectionHeader
import app.ui.screen.EpgProgramItem
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme2.getPalette
import app.theme2.withTonalAlpha
import app.vod.EpgProgram as VodEpgProgram

internal class ItemContentLambda(val payload: Any, val caseIndex: Int) : ComposableFunction1<Any>() {
    @Composable
    override fun Content(receiver: Any) {
        when (caseIndex) {
 0 -> epgProgramRow((payload as EpgProgram))
 1 -> EpgProgramItem((payload as VodEpgProgram))
 else -> SearchSectionHeader((payload as HeaderItem).title, (payload as HeaderItem).icon ?: "", (payload as HeaderItem).count, false)
        }
    }
}

/** One phone EPG row: the start and end times, then the title; the times take the accent while it runs. */
@Composable
fun epgProgramRow(p: EpgProgram) {
    Row(Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 6.dp)) {
        // A running programme's time range takes the accent colour, and any other programme's is
        // dimmed to half tonal alpha.
        Text("${p.start} - ${p.end}", color = if (p.isActive) getPalette().accent else withTonalAlpha(0.5f), fontSize = 11.sp)
        Spacer(Modifier.width(10.dp))
        // The title is held to one line with an ellipsis, so a long name never makes the row
        // taller.
        Text(p.title, color = getPalette().textPrimary, fontSize = 13.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
    }
}
