/*
 * Holds the display state of one entry in an online-subtitle list, which either wraps a subtitle
 * or shows only a label.
 */
package app.ui2

import app.auth.OnlineSubtitle

data class OnlineSubtitleRow(
    val subtitle: OnlineSubtitle?,
    val label: String,
    val isSelected: Boolean,
    val isLoading: Boolean,
    val recommended: Boolean
) {
    /**
     * Builds a label-only row that has no subtitle, is not selected and is not recommended.
     */
    constructor(label: String, isLoading: Boolean = false) : this(
        subtitle = null,
        label = label,
        isSelected = false,
        isLoading = isLoading,
        recommended = false
    )
}
