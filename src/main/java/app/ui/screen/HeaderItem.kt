/*
 * A HomeSection holding a header's title, icon string and count.
 */
package app.ui.screen

data class HeaderItem(val title: String, val icon: String, val count: Int) : HomeSection()
