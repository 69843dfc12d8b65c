/*
 * Adds a fixed 10 dp vertical gap as a lazy list row. It takes no data and only separates the
 * neighbouring items.
 */
package app.player.ui

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object SeriesSpacerItem {

    @Composable
    operator fun invoke(scope: LazyItemScope) = with(scope) {
        Spacer(Modifier.height(10.dp))
    }
}
