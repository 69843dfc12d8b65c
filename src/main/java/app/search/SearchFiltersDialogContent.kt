/*
 * Builds a dimmed full-screen overlay holding a centered, scrollable panel of search filter
 * toggles and an apply button. Each toggle reads one of the MutableState<Boolean> values passed to
 * the constructor and gets a remembered FocusChangeHandler wrapping that same state. The apply
 * button hands onApply and all six states to one remembered HomeActionLambda, which both an
 * enter-key listener and a click wrapper run. The overlay's pointer input is a TapGestureHandler
 * built from onDismiss.
 */
package app.search

import app.ui.support.ComposableFunction0

import com.rallarex.player.R
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.layout.WindowInsets
import app.player.ui.HomeActionLambda
import app.theme2.getPalette
import app.theme2.onColorFor
import app.theme2.withTonalAlpha
import app.ui.screen.CallbackWrapper
import app.ui.screen.FocusChangeHandler
import navigation.borderRounded
import navigation.clipRounded
import androidx.compose.ui.focus.onFocusChanged
import navigation.spacerHeight

/**
 * The six filter states are owned by the caller and shared with this content, so the toggles and
 * the apply action all see the same state objects.
 */
class SearchFiltersDialogContent(
    val onDismiss: () -> Unit,
    val focusRequester: FocusRequester,
    val onApply: (Any?, Any?) -> Unit,
    val freeOnly: MutableState<Boolean>,
    val hdOnly: MutableState<Boolean>,
    val subtitlesOnly: MutableState<Boolean>,
    val exactMatch: MutableState<Boolean>,
    val liveOnly: MutableState<Boolean>,
    val verifiedOnly: MutableState<Boolean>,
) : ComposableFunction0() {

    /**
     * Dimmed full-screen overlay with the centered, scrollable filter panel.
     */
    @Composable
    override fun Content(){
        // screenHeightDp comes from the Configuration, not from the insets-padded Box, so the
        // panel's height cap is measured against the whole screen.
        val configuration = LocalConfiguration.current
        val screenHeightDp = configuration.screenHeightDp.dp
        // The 75% black scrim is drawn before the system-bar padding, so it also covers the bars
        // while the panel is centered inside them. The tap handler is rebuilt only when onDismiss
        // changes.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.75f))
                .padding(WindowInsets.systemBars.asPaddingValues())
                .pointerInput(Unit, remember(onDismiss) { TapGestureHandler(onDismiss) }),
            contentAlignment = Alignment.Center
        ) {
            // widthIn narrows the incoming bounds first, then fillMaxWidth takes 90% of the
            // narrowed maximum. With 400dp available, the max becomes 360dp and the panel is 324dp
            // wide. With 300dp, 90% is 270dp, which is lifted to the 280dp minimum. heightIn comes
            // before verticalScroll so the scroll area has a bounded height; on an 800dp screen
            // the cap is 720dp. The padding comes after the scroll, so it scrolls with the
            // content.
            Column(
                modifier = Modifier
                    .widthIn(min = 280.dp, max = 360.dp)
                    .fillMaxWidth(0.9f)
                    .heightIn(max = screenHeightDp * 0.9f)
                    .clipRounded(18f)
                    .background(onColorFor(0xFF151515))
                    .borderRounded(18f, width = 1.dp, color = withTonalAlpha(0.1f))
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 16.dp,vertical = 14.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The title and note are stacked directly, with no spacing between them.
                Text(
                    stringResource(R.string.search_filters_title),
                    color = getPalette().textPrimary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.ExtraBold
                )
                Text(
                    stringResource(R.string.search_filters_slate_note),
                    color = withTonalAlpha(0.5f),
                    fontSize = 11.sp
                )
                // The 14-unit spacer separates the header from the first toggle.
                spacerHeight(14f)

                // Only this row receives focusRequester, so a focus request made through it lands
                // on the free-only toggle. Each handler is remembered without keys, which means it
                // keeps the state object it was first built with.
                FilterCheckbox(focusRequester = focusRequester, title = stringResource(R.string.search_filters_free_only),
                    checked = freeOnly.value, onToggle = remember { FocusChangeHandler(freeOnly, 9) })
                FilterCheckbox(title = stringResource(R.string.quality_hd), checked = hdOnly.value,
                    onToggle = remember { FocusChangeHandler(hdOnly, 10) })
                FilterCheckbox(title = stringResource(R.string.search_filters_subtitles_only), checked = subtitlesOnly.value,
                    onToggle = remember { FocusChangeHandler(subtitlesOnly, 11) })

                // Exact match and live TV each show the same under-development subtitle below
                // their title.
                FilterCheckbox(title = stringResource(R.string.search_filters_exact_match),
                    subtitle = stringResource(R.string.search_filters_under_dev),
                    checked = exactMatch.value, onToggle = remember { FocusChangeHandler(exactMatch, 12) })
                FilterCheckbox(title = stringResource(R.string.search_type_live_tv),
                    subtitle = stringResource(R.string.search_filters_under_dev),
                    checked = liveOnly.value, onToggle = remember { FocusChangeHandler(liveOnly, 13) })

                // The 1dp divider at 8% tonal alpha, with 10 above and 6 below, sets verified
                // sources apart from the other filters.
                spacerHeight(10f)
                // Divider line
                Box(modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(withTonalAlpha(0.08f)))
                spacerHeight(6f)

                FilterCheckbox(title = stringResource(R.string.search_filters_verified_sources),
                    checked = verifiedOnly.value, onToggle = remember { FocusChangeHandler(verifiedOnly, 14) })

                // The 16dp gap separates the last toggle from the apply button.
                Spacer(Modifier.height(16.dp))

                // Apply button
                val applyFocused = remember { mutableStateOf(false) }
                // Keyed only on onApply, so passing new state objects without changing onApply
                // keeps the old action.
                val applyFilters = remember(onApply) {
                    HomeActionLambda(onApply, freeOnly, exactMatch, hdOnly, subtitlesOnly, liveOnly, verifiedOnly)
                }
                // onFocusChanged and onKeyEvent sit before focusable so they see that
                // node's focus and key events. Key presses and clicks both run the same
                // applyFilters instance.
                Box(
                    modifier = Modifier

                        .fillMaxWidth()
                        .clipRounded(10f)
                        .background(getPalette().accent)
                        .borderRounded(10f, width = if (applyFocused.value) 2.dp else 0.dp,
                            color = if (applyFocused.value) Color.White else Color.Transparent)
                        .onFocusChanged(
                            remember {
                                // Drives applyFocused, which switches the border between 2dp white
                                // and 0dp transparent.
                                FocusChangeHandler(
                                    applyFocused,
                                    15
                                )
                            }::invoke
                        ) // tracks focus
                        .onKeyEvent(remember(applyFilters) {
                            // Rebuilt whenever applyFilters is replaced, so key input never runs a
                            // stale action.
                            EnterKeyListener(applyFilters)
                        }) // keyboard / remote
                        .focusable()                                           // makes it focusable
                        .clickable(onClick = remember(applyFilters) { CallbackWrapper(7, applyFilters) }::invoke) // click applies the filters
                        .padding(vertical = 12.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // The button label uses onAccent so it contrasts with the accent background
                    // drawn behind it.
                    Text(
                        stringResource(R.string.search_filters_apply_search),
                        color = getPalette().onAccent, fontSize = 13.sp, fontWeight = FontWeight.ExtraBold, letterSpacing = 0.8.sp
                    )
                }
            }
        }
    }

}
