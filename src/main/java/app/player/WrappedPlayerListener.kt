/*
 * Sits between the ExoPlayer and one listener registered on RadioForwardingPlayer, passing each
 * callback on to target. Commands, media metadata and playback state are rewritten with the
 * forwarding player's adjust functions. onEvents hands over the forwarding player instead of the
 * ExoPlayer, so a target that reads getters inside onEvents also sees adjusted values. Every other
 * callback passes through unchanged.
 */
package app.player

import androidx.media3.common.AudioAttributes
import androidx.media3.common.DeviceInfo
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Metadata
import androidx.media3.common.PlaybackException
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.common.TrackSelectionParameters
import androidx.media3.common.Tracks
import androidx.media3.common.VideoSize
import androidx.media3.common.text.Cue
import androidx.media3.common.text.CueGroup

/**
 * target is public so updateStationInfo can call it directly, bypassing this wrapper.
 */
class WrappedPlayerListener(
    private val player: RadioForwardingPlayer,
    val target: Player.Listener,
) : Player.Listener {
    override fun onAudioAttributesChanged(audioAttributes: AudioAttributes) {
        target.onAudioAttributesChanged(audioAttributes)
    }

    override fun onAudioSessionIdChanged(audioSessionId: Int) {
        target.onAudioSessionIdChanged(audioSessionId)
    }

    override fun onAvailableCommandsChanged(availableCommands: Player.Commands) {
        // Strips in-item seeking and speed and adds next and previous, agreeing with
        // getAvailableCommands on the forwarding player.
        target.onAvailableCommandsChanged(player.adjustCommands(availableCommands))
    }

    /**
     * Older list form of the cue callback, forwarded as is so a target overriding only this form
     * still receives cues.
     */
    override fun onCues(cues: MutableList<Cue>) {
        target.onCues(cues)
    }

    override fun onCues(cueGroup: CueGroup) {
        target.onCues(cueGroup)
    }

    override fun onDeviceInfoChanged(deviceInfo: DeviceInfo) {
        target.onDeviceInfoChanged(deviceInfo)
    }

    override fun onDeviceVolumeChanged(volume: Int, muted: Boolean) {
        target.onDeviceVolumeChanged(volume, muted)
    }

    override fun onEvents(player: Player, events: Player.Events) {
        // The incoming player argument is ignored; passing the ExoPlayer on would let a target
        // read unadjusted state.
        target.onEvents(this.player, events)
    }

    override fun onIsLoadingChanged(isLoading: Boolean) {
        target.onIsLoadingChanged(isLoading)
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        target.onIsPlayingChanged(isPlaying)
    }

    override fun onLoadingChanged(isLoading: Boolean) {
        // Older form of onIsLoadingChanged, forwarded separately with the same value.
        target.onLoadingChanged(isLoading)
    }

    override fun onMaxSeekToPreviousPositionChanged(maxSeekToPreviousPositionMs: Long) {
        target.onMaxSeekToPreviousPositionChanged(maxSeekToPreviousPositionMs)
    }

    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
        target.onMediaItemTransition(mediaItem, reason)
    }

    override fun onMediaMetadataChanged(mediaMetadata: MediaMetadata) {
        // Each stream metadata change is rebuilt with the station name and artwork; the call also
        // updates the logging state in lastNowPlaying.
        target.onMediaMetadataChanged(player.adjustMetadata(mediaMetadata))
    }

    override fun onMetadata(metadata: Metadata) {
        target.onMetadata(metadata)
    }

    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
        target.onPlayWhenReadyChanged(playWhenReady, reason)
    }

    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
        target.onPlaybackParametersChanged(playbackParameters)
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        // The adjustment reads the ExoPlayer's current playWhenReady, error and item count, not
        // the event, so idle may arrive as buffering.
        target.onPlaybackStateChanged(player.adjustPlaybackState(playbackState))
    }

    override fun onPlaybackSuppressionReasonChanged(playbackSuppressionReason: Int) {
        target.onPlaybackSuppressionReasonChanged(playbackSuppressionReason)
    }

    override fun onPlayerError(error: PlaybackException) {
        // Errors pass unchanged; once playerError is set, adjustPlaybackState stops turning idle
        // into buffering.
        target.onPlayerError(error)
    }

    override fun onPlayerErrorChanged(error: PlaybackException?) {
        target.onPlayerErrorChanged(error)
    }

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        // Older combined callback: playWhenReady passes as given, but the state is adjusted like
        // onPlaybackStateChanged so both forms agree.
        target.onPlayerStateChanged(playWhenReady, player.adjustPlaybackState(playbackState))
    }

    override fun onPlaylistMetadataChanged(mediaMetadata: MediaMetadata) {
        target.onPlaylistMetadataChanged(mediaMetadata)
    }

    override fun onPositionDiscontinuity(reason: Int) {
        target.onPositionDiscontinuity(reason)
    }

    override fun onPositionDiscontinuity(
        oldPosition: Player.PositionInfo,
        newPosition: Player.PositionInfo,
        reason: Int
    ) {
        // Position changes from the ExoPlayer pass as is; only the command set hides in-item
        // seeking.
        target.onPositionDiscontinuity(oldPosition, newPosition, reason)
    }

    override fun onRenderedFirstFrame() {
        target.onRenderedFirstFrame()
    }

    override fun onRepeatModeChanged(repeatMode: Int) {
        target.onRepeatModeChanged(repeatMode)
    }

    override fun onSeekBackIncrementChanged(seekBackIncrementMs: Long) {
        // Seek increments still pass on, although seek back and forward are removed from the
        // command set.
        target.onSeekBackIncrementChanged(seekBackIncrementMs)
    }

    override fun onSeekForwardIncrementChanged(seekForwardIncrementMs: Long) {
        target.onSeekForwardIncrementChanged(seekForwardIncrementMs)
    }

    override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {
        target.onShuffleModeEnabledChanged(shuffleModeEnabled)
    }

    override fun onSkipSilenceEnabledChanged(skipSilenceEnabled: Boolean) {
        target.onSkipSilenceEnabledChanged(skipSilenceEnabled)
    }

    override fun onSurfaceSizeChanged(width: Int, height: Int) {
        target.onSurfaceSizeChanged(width, height)
    }

    override fun onTimelineChanged(timeline: Timeline, reason: Int) {
        // Timelines are not adjusted, so targets see the real playlist while hasNext and
        // hasPrevious always report true.
        target.onTimelineChanged(timeline, reason)
    }

    override fun onTrackSelectionParametersChanged(parameters: TrackSelectionParameters) {
        target.onTrackSelectionParametersChanged(parameters)
    }

    override fun onTracksChanged(tracks: Tracks) {
        target.onTracksChanged(tracks)
    }

    override fun onVideoSizeChanged(videoSize: VideoSize) {
        target.onVideoSizeChanged(videoSize)
    }

    override fun onVolumeChanged(volume: Float) {
        // Volume changes pass straight through; the forwarding player adds no volume handling.
        target.onVolumeChanged(volume)
    }
}
