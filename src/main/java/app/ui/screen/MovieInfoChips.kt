/*
 * Adds up to four info chips to the caller's FlowRow in a fixed order: rating, release date,
 * duration, then extra text, skipping any whose string is empty. Only the rating uses a fixed
 * amber color; the rest share withTonalAlpha(0.54f).
 */
package app.ui.screen

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccessTime
import androidx.compose.material.icons.filled.CalendarToday
import androidx.compose.material.icons.filled.Star
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.theme2.withTonalAlpha

@OptIn(ExperimentalLayoutApi::class)
internal class MovieInfoChips(
    private val rating: String,
    private val releaseDate: String,
    private val duration: String,
    private val extra: String,
) {

    @Composable
    operator fun invoke(scope: FlowRowScope) = with(scope) {
        // 1. Rating - Yildizli
        if (rating.isNotEmpty() && rating != "0") {
            // Rating is also hidden when it is exactly "0", but because this is a string check,
            // "0.0" would still show.
            TagLet(rating, Color(0xFFFFC107), Icons.Filled.Star)
        }
        // 2. Yıl - Takvimli
        if (releaseDate.isNotEmpty()) {
            TagLet(releaseDate, withTonalAlpha(0.54f), Icons.Filled.CalendarToday)
        }
        // 3. Süre - Saatli
        if (duration.isNotEmpty()) {
            TagLet(duration, withTonalAlpha(0.54f), Icons.Filled.AccessTime)
        }
        // 4. Ekstra bilgi
        if (extra.isNotEmpty()) {
            // Unlike the other three chips, extra gets no icon.
            TagLet(extra, withTonalAlpha(0.54f))
        }
    }
}
