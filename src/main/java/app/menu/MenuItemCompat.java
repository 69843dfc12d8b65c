package app.menu;

import android.view.MenuItem;

import annotations.TypeMarker;

@TypeMarker
public interface MenuItemCompat extends MenuItem {

}
