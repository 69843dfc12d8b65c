package app.ui.screen

/**
 * As a data class, equality compares both the data map and the type.
 */
data class Content(
    val data: Map<*, *>,
    val type: String,
) : BaseContent()
