/*
 * Shows a one-line hint at 30% tonal alpha behind the inner content while the text state is empty.
 * The hint is start-aligned and vertically centered.
 */
package app.ui2

import com.rallarex.player.R
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import app.theme2.withTonalAlpha

@Composable
fun PlaceholderTextContent(textState: MutableState<String>, inner: @Composable () -> Unit) {
    Box(contentAlignment = Alignment.CenterStart) {
        if (textState.value.isEmpty())
            Text(stringResource(R.string.enter_song), color = withTonalAlpha(.30f), fontSize = 14.sp, maxLines = 1)
        // Inner is drawn after the hint, so it sits on top inside the Box.
        inner()
    }
}
