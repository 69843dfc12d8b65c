// Plain stand-in for LibVLC's native player (no video is decoded): only the members this app calls.
package org.videolan.libvlc;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import org.videolan.libvlc.interfaces.ILibVLC;
import org.videolan.libvlc.interfaces.IMedia;

public class Media implements IMedia {
    final ILibVLC mLibVLC;
    final Uri mUri;
    final List<String> mOptions = new ArrayList<>();
    boolean mHWDecoderEnabled;

    public Media(ILibVLC libVLC, Uri uri) {
        mLibVLC = libVLC;
        mUri = uri;
    }

    @Override
    public void setHWDecoderEnabled(boolean enabled, boolean force) {
        mHWDecoderEnabled = enabled;
    }

    @Override
    public void addOption(String option) {
        mOptions.add(option);
    }

    // The player holds its own reference, so this takes nothing from it.
    @Override
    public void release() {
    }

    // The ":start-time=S" option in ms, 0 without one.
    long startTime() {
        for (String o : mOptions) {
            if (o.startsWith(":start-time=")) {
                return (long) (Double.parseDouble(o.substring(12)) * 1000);
            }
        }
        return 0L;
    }
}
