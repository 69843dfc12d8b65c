/*
 * Shows a centered, muted "no results" line across the full row width, with 12 dp of vertical
 * padding and none horizontally. The object is stateless; the LazyItemScope it receives only
 * serves as a receiver for the layout.
 */
package app.player.ui

import com.rallarex.player.R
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

object SeriesEmptyMessage {

    @Composable
    operator fun invoke(scope: LazyItemScope) = with(scope) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 0.dp, vertical = 12.dp),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = stringResource(R.string.search_no_results),
                color = withTonalAlpha(0.38f),
                fontSize = 12.sp
            )
        }
    }
}
