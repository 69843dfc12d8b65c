package app.vod

import androidx.lifecycle.viewModelScope
import app.player.VlcFlows
import com.rallarex.player.ui.viewmodel.VodViewModel
import kotlinx.coroutines.launch

/**
 * Collects VLC fallback events and switches VOD playback to VLC when they
 * concern the current VOD URL.
 */
internal fun VodViewModel.observePlaybackForStreamErrors() {
    viewModelScope.launch {
        // Kind 0 selects the VLC fallback branch. Collection runs until viewModelScope is
        // cancelled.
        VlcFlows.eventChannel.collect(VodPlaybackCollector(this@observePlaybackForStreamErrors, 0))
    }
}
