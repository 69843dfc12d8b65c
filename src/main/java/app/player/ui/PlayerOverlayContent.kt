/*
 * Composes the live-TV player overlay from three observed states and the track controls. It reads
 * the selected channel, EPG programs, play state and aspect-mode label, derives whether the audio
 * and subtitle pickers apply, then builds remembered actions and hands everything to
 * LivePlayerControls.
 */
package app.player.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import app.epg.state.LiveTvUiState
import app.player.AudioTrack
import app.player.PlaybackControls
import app.player.AspectMode
import app.player.PlayerState
import com.rallarex.player.phone.viewmodel.LiveTvViewModel

@Composable
fun AnimatedVisibilityScope.PlayerOverlayContent(
    viewModel: LiveTvViewModel,
    tracks: PlaybackControls,
    onClose: Function0<Any?>,
    guideState: State<Any?>,
    settingsState: State<Any?>,
    titleState: State<Any?>,
    pendingTrack: MutableState<AudioTrack?>,
    showMenu: MutableState<Boolean>,
    showInfo: MutableState<Boolean>,
    showSettings: MutableState<Boolean>
) {
    // Reading each State here subscribes this composable, so any change recomposes the overlay;
    // each cast fails if the state holds another type.
    val selectedChannel = (guideState.value as LiveTvUiState).selectedChannel
    val epgPrograms = (guideState.value as LiveTvUiState).epgPrograms
    val isPlaying = (settingsState.value as PlayerState).isPlaying
    val titleRes = (titleState.value as AspectMode).labelRes
    val title = stringResource(titleRes)
    // The audio picker shows only with two or more tracks and subtitles with at least one; the
    // audio label is null when no track is selected.
    val hasMultipleAudio = tracks.getAudioTracks().size > 1
    val hasSubtitles = !tracks.getSubtitleTracks().isEmpty()
    val selectedAudioLabel = tracks.getAudioTracks().firstOrNull {
        it.isSelected
    }?.label

    // Keyed on tracks or viewModel, so new actions are built only when that object changes.
    val onPlayPause = remember(tracks) {
        PlaybackControlAction(tracks, pendingTrack, 0)
    }
    val onPrevChannel = remember(viewModel) {
        ChannelSwitchAction(viewModel, pendingTrack, 0)
    }
    val onNextChannel = remember(viewModel) {
        ChannelSwitchAction(viewModel, pendingTrack, 1)
    }
    val onSeek = remember(tracks) {
        PlaybackControlAction(tracks, pendingTrack, 1)
    }
    // Remembered without keys, these keep the MutableState first passed in.
    val onToggleMenu = remember { StateSetterAction(showMenu, 7) }
    val onToggleInfo = remember { StateSetterAction(showInfo, 8) }
    val onToggleSettings = remember { StateSetterAction(showSettings, 9) }

    LivePlayerControls(
        vm = viewModel,
        channel = selectedChannel,
        epg = epgPrograms,
        isPlaying = isPlaying,
        aspectLabel = title,
        showAudio = hasMultipleAudio,
        showSubtitles = hasSubtitles,
        audioLabel = selectedAudioLabel,
        onPlayPause = { onPlayPause.invoke() },
        onPrevCh = { onPrevChannel.invoke() },
        onNextCh = { onNextChannel.invoke() },
        onAspect = { onSeek.invoke() },
        onVolume = { onToggleMenu.invoke() },
        onCaption = { onToggleInfo.invoke() },
        onCast = { onToggleSettings.invoke() },
        onBack = { onClose() }
    )
}
