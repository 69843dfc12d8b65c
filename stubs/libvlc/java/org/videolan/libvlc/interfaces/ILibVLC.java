// Plain stand-in for LibVLC's native player (no video is decoded): only the members this app calls.
package org.videolan.libvlc.interfaces;

public interface ILibVLC {
}
