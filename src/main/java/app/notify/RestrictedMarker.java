/*
 * Empty marker interface tagged with TypeMarker; DrawableBase implements it.
 */
package app.notify;

import app.markers.TypeMarker;

@TypeMarker
public interface RestrictedMarker {

}
