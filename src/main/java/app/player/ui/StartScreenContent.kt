/*
 * Lays out the start screen as a vertically centered, scrollable column holding one rounded card.
 * The card shows a wordmark, a device card and a lists section. Both the device card and the lists
 * section read the current StartUiState. The lists section also gets the view model.
 */
package app.player.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import navigation.borderRounded
import navigation.clipRounded
import navigation.spacerHeight
import app.theme2.withTonalAlpha
import app.ui2.KiwoWordmark as kiwoWordmark
import app.player.ui.DeviceCard as deviceCard
import app.player.ui.ListsSection as listsSection
import app.vod.StartUiState
import com.rallarex.player.ui.viewmodel.StartViewModel

class StartScreenContent(
    private val viewModel: StartViewModel,
    private val uiState: State<StartUiState>
) {
    @Composable
    operator fun BoxWithConstraintsScope.invoke() {
        // heightIn(min = maxHeight) makes the column at least as tall as the constraints.
        // Arrangement.Center can then center the card vertically when the content is shorter. When
        // the content is taller, verticalScroll lets it scroll. Because padding comes after the
        // scroll modifier, it is applied inside the scrolling content.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = maxHeight)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 20.dp, vertical = 24.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The card fills the width up to a 520 dp cap. Clipping comes before the background,
            // so the translucent fill takes the 28 rounded corners. The border is drawn on the
            // same radius, and the final 24 dp padding insets the content.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .widthIn(max = 520.dp)
                    .clipRounded(28f)
                    .background(Color(0xFF0A0A0A).copy(alpha = 0.65f))
                    .borderRounded(28f, 1.dp, withTonalAlpha(0.08f))
                    .padding(24.dp),
                contentAlignment = Alignment.TopStart
            ) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Spacer(Modifier.height(4.dp))
                    // The children stack in a fixed order with fixed gaps: wordmark, device card,
                    // then the lists section.
                    kiwoWordmark(fontSize = 30.sp)
                    spacerHeight(22f)
                    // Reading uiState.value here means this content recomposes whenever the state
                    // changes.
                    deviceCard(uiState.value)
                    Spacer(Modifier.height(20.dp))
                    listsSection(uiState.value, viewModel)
                }
            }
        }
    }
}
