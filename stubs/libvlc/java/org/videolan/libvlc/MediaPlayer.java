// Plain stand-in for LibVLC's native player (no video is decoded): only the members this app calls.
package org.videolan.libvlc;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.videolan.libvlc.interfaces.ILibVLC;
import org.videolan.libvlc.interfaces.IMedia;
import org.videolan.libvlc.util.DisplayManager;
import org.videolan.libvlc.util.VLCVideoLayout;

/**
 * Keeps media, state, time, rate, aspect/scale and track choices in fields; with no decoder it has no
 * tracks, an unknown length (0) and is not seekable. Events reach the listener through the main looper.
 */
public class MediaPlayer {
    private static final int STOPPED = 0, PLAYING = 1, PAUSED = 2;

    final ILibVLC mLibVLC;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private EventListener mListener;
    private IMedia mMedia;
    private VLCVideoLayout mLayout;
    private int mState = STOPPED;
    private long mTime;
    private float mRate = 1f;
    private float mScale;
    private String mAspectRatio;
    private int mAudioTrack = -1;
    private int mSpuTrack = -1;

    public MediaPlayer(ILibVLC libVLC) {
        mLibVLC = libVLC;
    }

    public synchronized void setEventListener(EventListener listener) {
        mListener = listener;
    }

    private void post(Event event) {
        mHandler.post(() -> {
            EventListener listener;
            synchronized (this) {
                listener = mListener;
            }
            if (listener != null) listener.onEvent(event);
        });
    }

    public void attachViews(VLCVideoLayout surfaceFrame, DisplayManager dm, boolean subtitles, boolean textureView) {
        mLayout = surfaceFrame;
    }

    public void detachViews() {
        mLayout = null;
    }

    // A new media replaces the old one without events, as libvlc does.
    public void setMedia(IMedia media) {
        mMedia = media;
        mState = STOPPED;
        mTime = 0L;
        mAudioTrack = -1;
        mSpuTrack = -1;
    }

    /**
     * This stub posts Opening and Playing at once, with no Buffering events. libvlc opens the
     * media asynchronously and reports Buffering progress before Playing.
     */
    public void play() {
        if (mMedia == null || mState == PLAYING) return;
        if (mState == STOPPED) {
            mTime = mMedia instanceof Media ? ((Media) mMedia).startTime() : 0L;
            post(new Event(Event.Opening));
        }
        mState = PLAYING;
        post(new Event(Event.Playing));
    }

    public void pause() {
        if (mState != PLAYING) return;
        mState = PAUSED;
        post(new Event(Event.Paused));
    }

    public void stop() {
        if (mState == STOPPED) return;
        mState = STOPPED;
        mTime = 0L;
        post(new Event(Event.Stopped));
    }

    public void release() {
        setEventListener(null);
        mState = STOPPED;
        mMedia = null;
        mLayout = null;
    }

    public long getTime() {
        return mMedia == null ? -1L : mTime;
    }

    public long setTime(long time) {
        if (mMedia == null) return -1L;
        mTime = Math.max(time, 0L);
        post(new Event(Event.TimeChanged, mTime));
        return mTime;
    }

    // Nothing is decoded, so the length stays unknown (0); -1 without a media.
    public long getLength() {
        return mMedia == null ? -1L : 0L;
    }

    /**
     * This stub always returns false, whatever the media. libvlc reports whether the opened media
     * can be seeked.
     */
    public boolean isSeekable() {
        return false;
    }

    public void setRate(float rate) {
        mRate = rate;
    }

    public void setScale(float scale) {
        mScale = scale;
    }

    public void setAspectRatio(String aspect) {
        mAspectRatio = aspect;
    }

    public IMedia.VideoTrack getCurrentVideoTrack() {
        return null;
    }

    public TrackDescription[] getAudioTracks() {
        return null;
    }

    public int getAudioTrack() {
        return mAudioTrack;
    }

    /**
     * This stub accepts every index and returns true. libvlc returns false when the track cannot
     * be selected.
     */
    public boolean setAudioTrack(int index) {
        mAudioTrack = index;
        return true;
    }

    public TrackDescription[] getSpuTracks() {
        return null;
    }

    public int getSpuTrack() {
        return mSpuTrack;
    }

    public boolean setSpuTrack(int index) {
        mSpuTrack = index;
        return true;
    }

    // Accepted while a media is set; with no decoder it adds no track.
    public boolean addSlave(int type, Uri uri, boolean select) {
        return mMedia != null;
    }

    public static class TrackDescription {
        public final int id;
        public final String name;

        TrackDescription(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    public interface EventListener {
        void onEvent(Event event);
    }

    public static class Event {
        public static final int Opening = 258;
        public static final int Buffering = 259;
        public static final int Playing = 260;
        public static final int Paused = 261;
        public static final int Stopped = 262;
        public static final int EndReached = 265;
        public static final int EncounteredError = 266;
        public static final int TimeChanged = 267;
        public static final int SeekableChanged = 269;
        public static final int LengthChanged = 273;
        public static final int ESAdded = 276;
        public static final int ESDeleted = 277;
        public static final int ESSelected = 278;

        public final int type;
        protected final long arg1;
        protected final float argf1;

        protected Event(int type) {
            this(type, 0L);
        }

        protected Event(int type, long arg1) {
            this.type = type;
            this.arg1 = arg1;
            this.argf1 = 0f;
        }

        public long getTimeChanged() {
            return arg1;
        }

        public long getLengthChanged() {
            return arg1;
        }

        public boolean getSeekable() {
            return arg1 != 0;
        }

        public float getBuffering() {
            return argf1;
        }
    }
}
