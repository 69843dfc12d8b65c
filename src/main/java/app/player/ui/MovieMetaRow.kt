/*
 * Renders up to four info tags in a row scope, one each for rating, date, time and duration, in
 * that order, skipping any whose text is empty.
 */
package app.player.ui

import app.ui.support.ComposableFunction1

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccessTime
import androidx.compose.material.icons.filled.CalendarToday
import androidx.compose.material.icons.filled.Star
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color
import app.theme2.withTonalAlpha
import kotlin.jvm.functions.Function3

@OptIn(ExperimentalLayoutApi::class)
class MovieMetaRow(
    private val rating: String,
    private val date: String,
    private val time: String,
    private val duration: String,
) : ComposableFunction1<FlowRowScope>() {
    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    override fun Content(flowRowScope: FlowRowScope) {
        run {
            // A rating of exactly "0" is hidden as well, but "0.0" or "00" passes both checks and
            // is still shown.
            if (rating.length > 0 && rating != "0") {
                // The rating tag alone uses a fixed color and a star icon; the other three use
                // withTonalAlpha(0.54f).
                InfoTag(
                    rating,
                    Color(4294951175L),
                    Icons.Filled.Star,
                )
            }

            if (date.length > 0) {
                InfoTag(
                    date,
                    withTonalAlpha(0.54f),
                    Icons.Filled.CalendarToday,
                )
            }

            if (time.length > 0) {
                InfoTag(
                    time,
                    withTonalAlpha(0.54f),
                    Icons.Filled.AccessTime,
                )
            }

            if (duration.length > 0) {
                // Duration is the only tag drawn without an icon, since null is passed in place of
                // one.
                InfoTag(
                    duration,
                    withTonalAlpha(0.54f),
                    null,
                )
            }
        }
    }
}
