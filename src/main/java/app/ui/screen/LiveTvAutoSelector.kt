/*
 * Polls the live TV state every 200 ms for up to 30 rounds. It first selects the category whose
 * name contains "Magyarország", then, on a later round, the channel named "RELAXING AMBIENTAL HD"
 * in that category.
 */
package app.ui.screen

import com.rallarex.player.ui.viewmodel.LiveTvViewModel
import kotlinx.coroutines.delay

/**
 * Background coroutine that auto-selects Hungarian category and background channel.
 * Falls back to [LiveTvViewModel.autoSelectIfNeeded] when the category is missing or the attempts run out.
 */
class LiveTvAutoSelector(private val viewModel: LiveTvViewModel) {
    suspend fun run() {
        var attempts = 0
        val maxAttempts = 30
        while (attempts < maxAttempts) {
            delay(200)
            val state = viewModel.state.value
            val playbackState = viewModel.playerManager.uiState.value
            
            // Rounds where categories are empty or a stream already plays only count toward the
            // limit, so 30 such rounds still end in the fallback.
            if (state.categories.isNotEmpty() && playbackState.currentStreamId == null) {
                val hungaryCategory = state.categories.find {
                    it["category_name"]?.toString()?.contains("Magyarország", ignoreCase = true) == true
                }
                if (hungaryCategory == null) {
                    break
                }
                val catId = hungaryCategory["category_id"]?.toString() ?: break
                val current = state.selectedCategoryId
                // An empty or null selection is replaced by catId; a selection equal to catId
                // moves on to the channel search.
                if (current.isNullOrEmpty() || current == catId) {
                    if (current != catId) {
                        viewModel.selectCategory(catId)
                        // The filtered channels are read on a later round, once the selection
                        // equals catId.
                        delay(500)
                    } else {
                        val bgChannel = state.filteredChannels.find {
                            it["name"]?.toString().equals("RELAXING AMBIENTAL HD", ignoreCase = true)
                        }
                        // If the channel is absent, polling continues until the attempts run out.
                        if (bgChannel != null) {
                            viewModel.selectChannel(bgChannel)
                            // Returning here skips the fallback call below.
                            return
                        }
                    }
                } else {
                    // Another category was already chosen; leave the selection alone
                    return
                }
            }
            attempts++
        }
        viewModel.autoSelectIfNeeded()
    }
}
