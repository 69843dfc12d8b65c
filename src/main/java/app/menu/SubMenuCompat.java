/*
 * Joins MenuCompat and SubMenu into one empty type tagged with TypeMarker.
 */
package app.menu;

import android.view.SubMenu;

import app.markers.TypeMarker;

@TypeMarker
public interface SubMenuCompat extends MenuCompat, SubMenu {

}
