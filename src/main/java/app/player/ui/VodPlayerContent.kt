/*
 * Builds the VOD player controls from shared player and Compose state. Each recomposition reads
 * the current play, position, duration, item and subtitle state. User actions become player calls
 * or writes to the passed-in states, and the seek, play, skip and mute actions also set the sheet
 * state to false.
 */
package app.player.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import app.epg.state.SortMode
import app.player.OnlineSubtitleState
import app.player.PlaybackControls
import app.player.PlaybackInfo
import app.player.PlayerState
import com.rallarex.player.phone.viewmodel.VodViewModel

/** Movie/series playback controls body. */
class VodPlayerContent(
    private val title: String,
    private val playlist: PlaybackControls,
    private val viewModel: VodViewModel,
    private val onClose: () -> Unit,
    private val uiState: State<PlayerState>,
    private val positionMs: MutableState<Long>,
    private val durationMs: MutableState<Long>,
    private val itemState: State<PlaybackInfo>,
    private val settingsState: State<OnlineSubtitleState>,
    private val sheetVisible: MutableState<Boolean>,
    private val selectedTrack: MutableState<Any>,
    private val selectedSort: MutableState<Any>,
    private val subtitleTrack: MutableState<Any>,
    private val audioTrack: MutableState<Any>,
    private val retryCount: MutableIntState,
) : @Composable AnimatedVisibilityScope.() -> Unit {
    /**
     * The AnimatedVisibilityScope receiver is unused, and only the captured state drives the
     * output.
     */
    @Composable
    override fun invoke(scope: AnimatedVisibilityScope) {
        // Subtitles count as available if the player has tracks, or if online subtitles exist
        // outside live playback. Remembered callbacks keep their lambda until playlist or
        // viewModel changes, and they read state when invoked. Rewind and forward move 10 s within
        // the stream: position 4000 rewinds to 0, and position 55000 of 60000 forwards to 60000.
        // Mute sets any positive volume to 0, else 1. onApplySort casts the selected sort to
        // SortMode and throws if it holds another type.
        VodPlayerControls(
            title = title,
            isPlaying = uiState.value.isPlaying,
            positionMs = positionMs.value,
            durationMs = durationMs.value,
            volume = playlist.volume,
            mediaTitle = stringResource(itemState.value.title),
            hasMultipleAudioTracks = playlist.audioTracks.size > 1,
            hasSubtitleTracks = playlist.subtitleTracks.isNotEmpty() ||
                (settingsState.value.available && !uiState.value.isLive),
            selectedAudioLabel = playlist.audioTracks.firstOrNull { it.isSelected }?.label,
            onSeek = remember(playlist) { { position: Long -> playlist.seekTo(position); sheetVisible.value = false } },
            onTogglePlay = remember(playlist) { { playlist.togglePlay(); sheetVisible.value = false } },
            onRewind = remember(playlist) {
                { playlist.seekTo(maxOf(0L, playlist.position - 10_000L)); sheetVisible.value = false }
            },
            onForward = remember(playlist) {
                { playlist.seekTo(minOf(playlist.duration, playlist.position + 10_000L)); sheetVisible.value = false }
            },
            onToggleMute = remember(playlist) {
                { playlist.setVolume(if (playlist.volume > 0f) 0f else 1f); sheetVisible.value = false }
            },
            onSelectTrack = remember { { selectedTrack.value = true } },
            onApplySort = remember(viewModel) { { viewModel.setMovieSortMode(selectedSort.value as SortMode) } },
            onOpenSubtitles = remember { { subtitleTrack.value = true } },
            onOpenAudio = remember { { audioTrack.value = true } },
            onClose = onClose,
            onRetry = remember { { retryCount.intValue += 1 } },
        )
    }
}
