@file:OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)

package app.ui.screen

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

/** Routes entering focus to the requester stored for the key, or the default one. */
internal class FocusLookup(
    private val requesters: Map<FocusKey, FocusRequester>,
    private val key: FocusKey,
) : (FocusProperties) -> Unit {
    override fun invoke(props: FocusProperties) {
        // The lookup runs when focus enters. A missing key falls back to default focus behaviour.
        props.enter = { requesters[key] ?: FocusRequester.Default }
    }
}
