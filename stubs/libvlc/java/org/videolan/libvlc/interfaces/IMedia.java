// Plain stand-in for LibVLC's native player (no video is decoded): only the members this app calls.
package org.videolan.libvlc.interfaces;

public interface IMedia {
    void setHWDecoderEnabled(boolean enabled, boolean force);

    void addOption(String option);

    void release();

    class Slave {
        public static class Type {
            public static final int Subtitle = 0;
            public static final int Audio = 1;
        }
    }

    class VideoTrack {
        public final int height;
        public final int width;

        public VideoTrack(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }
}
