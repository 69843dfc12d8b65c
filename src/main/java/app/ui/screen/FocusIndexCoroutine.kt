package app.ui.screen

import androidx.compose.ui.focus.FocusRequester

internal class FocusIndexCoroutine(val items: List<Pair<*, *>>, val focusRequesters: List<FocusRequester>, val targetId: String) {
    fun run() {
        // Focus the item with the target id, or the first one when it is not found
        val idx = items.indexOfFirst { it.first == targetId }.takeIf { it >= 0 } ?: 0
        // An empty requester list or a failed focus request is swallowed by runCatching.
        runCatching { focusRequesters[idx].requestFocus() }
    }
}
