/*
 * Provides a lazy-list item shown when there are no results. It is a full-width box with vertical
 * padding that centres a small, dimmed, localized message.
 */
package app.ui.screen

import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme2.withTonalAlpha
import com.rallarex.player.R

/**
 * focusable() lets directional focus land on this row even though it has no click action.
 */
val SeriesEmptyTextItem: @Composable LazyItemScope.() -> Unit = {
    Box(
        modifier = Modifier.fillMaxWidth().padding(vertical = 12.dp).focusable(),
        contentAlignment = Alignment.Center
    ) {
        Text(text = stringResource(R.string.no_results_available), color = withTonalAlpha(0.38f), fontSize = 12.sp)
    }
}
