package app.player.ui

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccessTime
import androidx.compose.material.icons.filled.CalendarToday
import androidx.compose.material.icons.filled.Star
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color
import app.theme2.withTonalAlpha
import kotlin.jvm.functions.Function3

class MovieMetaRow(
    private val rating: String,
    private val date: String,
    private val time: String,
    private val duration: String,
) : Function3<FlowRowScope, Composer, Int, Unit> {
    override fun invoke(flowRowScope: FlowRowScope, composer: Composer, changed: Int) {
        // The whole row is skipped only when the composer allows skipping and the change flags
        // report no new input.
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Each optional tag sits in its own replace group, so showing or hiding one does not
            // shift the slots of the others.
            composer.startReplaceGroup(-878069246)
            // An empty rating or "0" shows no rating tag.
            if (rating.length > 0 && rating != "0") {
                InfoTag(
                    rating,
                    Color(4294951175L),
                    Icons.Filled.Star,
                    composer,
                    48,
                    0,
                )
            }
            composer.endReplaceGroup()

            composer.startReplaceGroup(-878065281)
            if (date.length > 0) {
                InfoTag(
                    date,
                    withTonalAlpha(0.54f),
                    Icons.Filled.CalendarToday,
                    composer,
                    0,
                    0,
                )
            }
            composer.endReplaceGroup()

            composer.startReplaceGroup(-878061404)
            if (time.length > 0) {
                InfoTag(
                    time,
                    withTonalAlpha(0.54f),
                    Icons.Filled.AccessTime,
                    composer,
                    0,
                    0,
                )
            }
            composer.endReplaceGroup()

            // The duration tag has no icon.
            if (duration.length > 0) {
                InfoTag(
                    duration,
                    withTonalAlpha(0.54f),
                    null,
                    composer,
                    0,
                    4,
                )
            }
        }
    }
}
