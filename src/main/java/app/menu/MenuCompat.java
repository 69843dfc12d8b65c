package app.menu;

import android.view.Menu;

import annotations.TypeMarker;

@TypeMarker
public interface MenuCompat extends Menu {

}
