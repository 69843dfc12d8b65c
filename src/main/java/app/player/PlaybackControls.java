package app.player;

import java.io.File;
import java.util.List;

import kotlinx.coroutines.flow.StateFlow;

/**
 * Controls shared by the ExoPlayer engine (PlayerManager) and the LibVLC engine (VlcController).
 * Track selection takes the track's group and track index; VLC tracks use group 0 and their VLC
 * id. The default methods are the other names the screens use for the same operations.
 */
public interface PlaybackControls {
    StateFlow<PlayerState> getState();

    StateFlow<AspectMode> getAspectState();

    /** Always false for the local engines; only a casting controller reports true. */
    StateFlow<Boolean> getVideoState();

    /** Bumped whenever the track lists change. */
    StateFlow<Integer> getRevisionState();

    /** Switches to the next aspect mode, wrapping around, and returns it. */
    AspectMode cycleAspectMode();

    void enableSubtitles();

    void disableSubtitles();

    void togglePlayPause();

    void seekTo(long positionMs);

    void seekBy(long offsetMs);

    void setPlaybackSpeed(float speed);

    float getPlaybackSpeed();

    List<Float> getPlaybackSpeeds();

    List<AudioTrack> getAudioTracks();

    List<SubtitleTrack> getSubtitleTracks();

    void selectAudioTrack(int groupIndex, int trackIndex);

    void selectSubtitleTrack(int groupIndex, int trackIndex);

    void loadSubtitle(File file, String language, String id);

    long getPosition();

    long getDuration();

    default StateFlow<PlayerState> playbackState() {
        return getState();
    }

    default StateFlow<AspectMode> getResizeMode() {
        return getAspectState();
    }

    default StateFlow<AspectMode> aspectRatioMode() {
        return getAspectState();
    }

    default StateFlow<Boolean> getIsCasting() {
        return getVideoState();
    }

    default AspectMode toggleAspectRatio() {
        return cycleAspectMode();
    }

    default AspectMode cycleResizeMode() {
        return cycleAspectMode();
    }

    default void play() {
        enableSubtitles();
    }

    default void pause() {
        disableSubtitles();
    }

    default void stop() {
        togglePlayPause();
    }

    default void togglePlay() {
        togglePlayPause();
    }

    default void setSubtitleDelay(long offsetMs) {
        seekBy(offsetMs);
    }

    default void setVolume(float speed) {
        setPlaybackSpeed(speed);
    }

    default float getVolume() {
        return getPlaybackSpeed();
    }

    default void setSpeed(float speed) {
        setPlaybackSpeed(speed);
    }

    default float getCurrentSpeed() {
        return getPlaybackSpeed();
    }

    default float currentSpeed() {
        return getPlaybackSpeed();
    }

    default float playbackSpeed() {
        return getPlaybackSpeed();
    }

    default List<Float> getSpeeds() {
        return getPlaybackSpeeds();
    }

    default List<Float> playbackSpeeds() {
        return getPlaybackSpeeds();
    }

    default List<AudioTrack> audioTracks() {
        return getAudioTracks();
    }

    default List<SubtitleTrack> subtitleTracks() {
        return getSubtitleTracks();
    }

    /** Selects the track at this position of getAudioTracks(). */
    default void selectAudioTrack(int index) {
        List<AudioTrack> tracks = getAudioTracks();
        if (index >= 0 && index < tracks.size()) selectAudioTrack(tracks.get(index));
    }

    default void selectAudioTrack(AudioTrack track) {
        selectAudioTrack(track.groupIndex, track.trackIndex);
    }

    /** Selects the track at this position of getSubtitleTracks(). */
    default void selectSubtitleTrack(int index) {
        List<SubtitleTrack> tracks = getSubtitleTracks();
        if (index >= 0 && index < tracks.size()) selectSubtitleTrack(tracks.get(index));
    }

    /** Null turns subtitles off. */
    default void selectSubtitleTrack(SubtitleTrack track) {
        if (track == null) {
            disableSubtitles();
            return;
        }
        enableSubtitles();
        selectSubtitleTrack(track.groupIndex, track.trackIndex);
    }

    default long getCurrentPosition() {
        return getPosition();
    }

    default long currentPosition() {
        return getPosition();
    }

    default long duration() {
        return getDuration();
    }
}
