package app.menu;

import android.view.SubMenu;

import annotations.TypeMarker;

@TypeMarker
public interface SubMenuCompat extends MenuCompat, SubMenu {

}
