// Plain stand-in for LibVLC's native player (no video is decoded): only the members this app calls.
package org.videolan.libvlc.util;

import android.content.Context;
import android.widget.FrameLayout;

public class VLCVideoLayout extends FrameLayout {
    public VLCVideoLayout(Context context) {
        super(context);
    }
}
