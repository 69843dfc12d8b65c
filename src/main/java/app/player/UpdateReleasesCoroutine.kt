/*
 * Refreshes the online subtitle list for one file key and discards results whose key is no longer
 * current.
 */
package app.player

import app.auth.MessageException
import app.auth.OnlineSubtitle
import app.auth.SubtitleLookup
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.update

suspend fun OnlineSubtitleRepository.updateReleases(source: SubtitleLookup, wantedLanguages: ArrayList<String>, key: String) {
    // Cancellation propagates. A MessageException ends the search quietly and clears
    // lastTrackSignature, but only if key is still current.
    val results = try { findSubtitles(source, wantedLanguages, key) } catch (e: CancellationException) { throw e } catch (e: MessageException) { if (fileId == key) { lastTrackSignature = null; stateFlow.update { it.copy(searching = false) } }; return }
    if (fileId != key) return
    // Magyarból minden találat marad, más nyelvből legfeljebb kettő.
    val perLang = mutableMapOf<String, Int>(); val records = mutableListOf<OnlineSubtitle>()
    // Results in unwanted languages are dropped; for each other non-Hungarian language, the first
    // two in result order survive.
    for (r in results) { val l = r.language; if (l !in wantedLanguages) continue; if (l != "hu") { val c = (perLang[l] ?: 0) + 1; perLang[l] = c; if (c > 2) continue }; records += r }
    stateFlow.update { it.copy(results = records, searching = false) }
}
