// Plain stand-in for LibVLC's native player (no video is decoded): only the members this app calls.
package org.videolan.libvlc;

import android.content.Context;

import java.util.List;

import org.videolan.libvlc.interfaces.ILibVLC;

public class LibVLC implements ILibVLC {
    final Context mAppContext;
    final List<String> mOptions;

    public LibVLC(Context context, List<String> options) {
        mAppContext = context.getApplicationContext();
        mOptions = options;
    }

    // No native instance to free.
    public void release() {
    }
}
