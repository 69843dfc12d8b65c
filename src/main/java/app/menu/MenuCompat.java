/*
 * Empty Menu subtype tagged with TypeMarker; declares no methods of its own.
 */
package app.menu;

import android.view.Menu;

import app.markers.TypeMarker;

@TypeMarker
public interface MenuCompat extends Menu {

}
