/*
 * Packs many small one-argument functions into one class, and the integer kind picks which body
 * runs. Each branch casts p1 to the type that branch expects, so passing the wrong argument for a
 * kind throws ClassCastException.
 */
@file:OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)

package app.ui.screen

import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester
import app.auth.Playlist
import app.core.Entry as LogEntry
import com.rallarex.player.ui.viewmodel.VodViewModel
import java.net.InetAddress

class ActionButtons(val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (kind) {
        // A missing or null id gives an empty string, not null.
        0 -> (p1 as Map<*, *>)["id"]?.toString() ?: ""
        1 -> FocusRequester.Cancel
        2 -> {
            val props = p1 as FocusProperties
            // Leaving the group is cancelled by the kind-1 instance
            props.exit = ActionButtons(1) as (FocusDirection) -> FocusRequester
            Unit
        }
        3 -> (p1 as Playlist).id
        4 -> VodViewModel.nameSortKeyOf(p1 as Map<*, *>)
        5 -> VodViewModel.titleSortKeyOf(p1 as Map<*, *>)
        6 -> VodViewModel.ratingOf(p1 as Map<*, *>)
        // Byte 10 gives "0a" here and "0A" under kind 8; a negative byte prints as its unsigned
        // value, so -1 gives "ff".
        7 -> ("%02x".format(p1 as Byte))
        8 -> ("%02X".format(p1 as Byte))
        9 -> {
            val e = p1 as LogEntry
            "${e.t}\t${e.code}\t${e.msg}"
        }
        10 -> {
            val m = p1 as MatchResult
            "${m.groupValues[1]}***"
        }
        11 -> "/${(p1 as MatchResult).groupValues[1]}/***/***/"
        // Falls back to "?" when hostAddress is null.
        12 -> (p1 as InetAddress).hostAddress ?: "?"
        13 -> (p1 as InetAddress).hostAddress ?: "?"
        14 -> ("%02x".format(p1 as Byte))
        else -> p1 == null
    }
}
