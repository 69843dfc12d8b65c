package app.vod

import com.rallarex.player.ui.viewmodel.StartViewModel
import kotlinx.coroutines.flow.update

/** A betöltés futtatása; a végén (hiba esetén is) a frissítés-jelzőt visszaállítja */
internal suspend fun initialLoadCoroutine(
    viewModel: StartViewModel,
) {
    try {
        viewModel.loadInternal()
    } finally {
        // Runs even when loadInternal throws or is cancelled, so the refresh indicator never stays
        // on.
        viewModel._state.update {
            it.copy(
                refreshing = false,
            )
        }
    }
}
