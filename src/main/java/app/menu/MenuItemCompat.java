/*
 * Empty MenuItem subtype tagged with TypeMarker, adding no methods beyond MenuItem.
 */
package app.menu;

import android.view.MenuItem;

import app.markers.TypeMarker;

@TypeMarker
public interface MenuItemCompat extends MenuItem {

}
