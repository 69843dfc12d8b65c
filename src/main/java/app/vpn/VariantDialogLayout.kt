/*
 * Draws a full-screen dimmed scrim with a centered, width-capped, bordered column that hosts
 * caller-supplied content. Escape presses are routed through BackKeyListener on the scrim's
 * preview pass, so the listener sees them before any focused child inside the dialog.
 */
package app.vpn

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.unit.dp
import app.theme2.onColorFor
import app.theme2.withTonalAlpha
import navigation.borderRounded
import navigation.clipRounded

@Composable
internal fun VariantDialogLayout(
    dismissOnBack: Boolean,
    onDismiss: () -> Unit,
    content: @Composable ColumnScope.() -> Unit,
) {
    // Keyed on both arguments, so a fresh listener is built when either one changes instead of
    // keeping a stale onDismiss.
    val backKeyListener = remember(dismissOnBack, onDismiss) { BackKeyListener(dismissOnBack, onDismiss) }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.75f))
            .onPreviewKeyEvent(backKeyListener),
        contentAlignment = Alignment.Center,
    ) {
        // The first 16dp padding is applied before the 440dp width cap, so it acts as an outer
        // margin from the screen edges on narrow displays. The last padding insets the content
        // inside the border.
        Column(
            modifier = Modifier
                .padding(16.dp)
                .widthIn(max = 440.dp)
                .clipRounded(20f)
                .background(onColorFor(0xFF151515))
                .borderRounded(20f, width = 1.dp, color = withTonalAlpha(0.08f))
                .padding(horizontal = 28.dp, vertical = 24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            content()
        }
    }
}
