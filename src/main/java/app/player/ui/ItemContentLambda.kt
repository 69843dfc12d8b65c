package app.player.ui

import androidx.compose.runtime.Composable
import app.epg.state.EpgProgram
import app.player.ui.HeaderItem
import app.player.ui.SearchSectionHeader
import app.ui.screen.epgProgramItem
import app.vod.EpgProgram as VodEpgProgram

internal class ItemContentLambda(val payload: Any, val caseIndex: Int) : @Composable (Any) -> Unit {
    @Composable
    override fun invoke(receiver: Any) {
        // caseIndex decides which type payload is cast to. A payload of another type throws
        // ClassCastException during composition.
        when (caseIndex) {
 // Case 0 and case 1 use two different EpgProgram classes, one from app.vod and one from
 // app.epg.state.
 0 -> epgProgramRow((payload as VodEpgProgram))
 1 -> epgProgramItem((payload as EpgProgram))
 else -> SearchSectionHeader((payload as HeaderItem).title, (payload as HeaderItem).icon, (payload as HeaderItem).count)
        }
    }
}
