/*
 * Polls a live TV view model every 200 ms, up to 30 times, to start a default channel once
 * categories have loaded and nothing is playing. One pass selects the matching category and waits
 * another 500 ms; a later pass, once that category is selected, finds the named channel in the
 * filtered list and selects it.
 */
package app.player.ui

import android.util.Log
import com.rallarex.player.phone.viewmodel.LiveTvViewModel
import kotlinx.coroutines.delay

/**
 * TV AUTOPLAY: automatikus első indítás a TV csatorna módban.
 * 1. Várj amíg betöltődtek a kategóriák
 * 2. Állítsd be az elsődleges kategóriát (Magyarország)
 * 3. Indítsd el az elsődleges csatornát (RELAXING AMBIENTAL HD)
 */
internal suspend fun autoPlayRetryJob(hlsViewModel: LiveTvViewModel) {
    var attempts = 0
    val maxAttempts = 30
    while (attempts < maxAttempts) {
        delay(200)
        val tvState = hlsViewModel.state.value
        val playerState = hlsViewModel.playerManager.uiState.value
        val alreadyPlaying = playerState.currentStreamId != null
        // A pass with no categories yet, or with a stream already playing, only counts as an
        // attempt.
        if (tvState.categories.isNotEmpty() && !alreadyPlaying) {
            // Elsődleges kategória: Magyarország
            val hungaryCategory = tvState.categories.firstOrNull {
                (it["category_name"]?.toString() ?: "").contains("Magyarország", true)
            } ?: return
            val catId = hungaryCategory["category_id"]?.toString() ?: return
            val currentCat = tvState.selectedCategoryId
            // If a different non-empty category is already selected, the job ends without changes.
            if (!currentCat.isNullOrEmpty() && currentCat != catId) return
            if (currentCat != catId) {
                // Kategória beállítása
                hlsViewModel.selectCategory(catId)
                delay(500)
            } else {
                // Csatorna keresése: RELAXING AMBIENTAL HD
                val primaryChannel = tvState.filteredChannels.firstOrNull {
                    (it["name"]?.toString() ?: "").equals("RELAXING AMBIENTAL HD", true)
                }
                // If the channel is not listed yet, the pass counts as an attempt and polling
                // continues; a locked channel ends the job.
                if (primaryChannel != null) {
                    if (hlsViewModel.authRepo.isItemLocked("live", primaryChannel)) {
                        return
                    }
                    Log.i("KiwoAutoPlay", "Triggering autoplay: ${primaryChannel["name"]} streamId=${primaryChannel["stream_id"]}")
                    hlsViewModel.selectChannel(primaryChannel)
                    return
                }
            }
        }
        attempts++
    }
    // Reached only when 30 passes end without returning, which takes at least 6 seconds of delays.
    Log.w("KiwoAutoPlay", "Gave up after $maxAttempts attempts")
}
