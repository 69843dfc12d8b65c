/*
 * Pairs a raw field map with a type tag, and data-class equality compares both.
 */
package app.ui.screen

data class Content(
    val data: Map<String, Any?>,
    val type: String,
) : BaseContent()
