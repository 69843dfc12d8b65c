/*
 * Abstract Drawable subtype that also carries RestrictedMarker, adding no members itself.
 */
package app.drawable;

import app.notify.RestrictedMarker;

import android.graphics.drawable.Drawable;

public abstract class DrawableBase extends Drawable implements RestrictedMarker {

}
