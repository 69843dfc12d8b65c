/*
 * Force-refreshes EPG for up to ten streams, then rebuilds the map of active titles from the whole
 * cache and bumps the refresh tick. Generation checks stop the run once a newer request supersedes
 * it.
 */
package app.vod

import com.rallarex.player.ui.viewmodel.LiveTvViewModel

suspend fun programNamesLoadJob(ids: List<String>, gen: Int, viewModel: LiveTvViewModel) {
    for (sid in ids.take(10)) {
        if (gen != viewModel.programNamesGen) {
            return
        }
        try {
            viewModel.authRepo.fetchEpg(sid, force = true)
        } catch (_: Exception) {
        }
    }
    // Checked again after the loop, so a superseded run never overwrites the state.
    if (gen != viewModel.programNamesGen) {
        return
    }
    val names = mutableMapOf<String, String>()
    viewModel.authRepo.epgCache.forEach { (sid, programs) ->
        if (programs.isNotEmpty()) {
            viewModel.findActiveProgramTitle(programs)?.let { names[sid] = it }
        }
    }
    // Incrementing the tick changes the state even when the names themselves are unchanged.
    viewModel._state.value = viewModel._state.value.copy(
        channelProgramNames = names,
        epgRefreshTick = viewModel._state.value.epgRefreshTick + 1
    )
}
