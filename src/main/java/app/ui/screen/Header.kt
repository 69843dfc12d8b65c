/*
 * Holds a header's title, optional icon and count as BaseContent.
 */
package app.ui.screen

data class Header(
    val title: String,
    val icon: String?,
    val count: Int,
) : BaseContent()
