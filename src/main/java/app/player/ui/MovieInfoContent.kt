/*
 * Renders a compact metadata block for a movie: a row of year, duration and first genre, an
 * optional star rating line and a two-line plot excerpt. The invoke composable picks the movie's
 * maps by index from the two lists, falling back to the featured movie in uiState when the index
 * has no entry, then pulls display strings out of the nested info map. Each section shows only
 * when its text is non-empty, so missing fields collapse the layout instead of leaving gaps.
 */
package app.player.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.epg.state.VodUiState
import app.core.TextUtils

/**
 * Both lists are read at the same index; infoMaps entries carry a nested "info" map, ratingMaps
 * entries a top-level "rating" value.
 */
class MovieInfoContent(
    private val infoMaps: List<Map<String, Any?>>,
    private val ratingMaps: List<Map<String, Any?>>,
    private val uiState: State<VodUiState>
) {

    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        index: Int
    ) {
        // getOrNull keeps an out-of-range index, such as -1 or one past the end, from throwing;
        // the featured movie's info is used instead.
        val item = infoMaps.getOrNull(index) ?: uiState.value.featuredMovieInfo
        // A missing or non-map "info" entry yields null, which blanks the info-derived fields; the
        // rating can still come from the rating map.
        val info = item?.get("info") as? Map<String, Any?>
        // This falls back on its own, so one list can cover an index while the other falls back to
        // the featured movie.
        val rating = ratingMaps.getOrNull(index) ?: uiState.value.featuredMovie

        val year = TextUtils.extractYear(info?.get("releasedate")?.toString())
        val duration = info?.get("duration")?.toString().orEmpty()
        // Only the first comma-separated genre is shown: "Drama, Crime" becomes "Drama".
        val genre = info?.get("genre")?.toString()?.split(",")?.firstOrNull()?.trim().orEmpty()
        val rateValue = info?.get("rating")?.toString()
        // The info map's rating wins whenever its key holds a non-null value, even a blank one;
        // only a missing or null value falls through to the rating map.
        val finalRating = rateValue ?: rating?.get("rating")?.toString().orEmpty()
        val plot = info?.get("plot")?.toString().orEmpty()

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Each separator dot is drawn only after an item that exists, so the row never
                // starts with a dot.
                if (year.isNotEmpty()) {
                    Text(year, color = Color.White.copy(alpha = 0.6f), fontSize = 11.sp, fontWeight = FontWeight.SemiBold)
                    Text("·", color = Color.White.copy(alpha = 0.24f), fontSize = 11.sp)
                }

                if (duration.isNotEmpty()) {
                    Text(duration, color = Color.White.copy(alpha = 0.6f), fontSize = 11.sp)
                    // The dot after duration depends on a genre following it, so duration never
                    // ends the row with a dot.
                    if (genre.isNotEmpty()) {
                        Text("·", color = Color.White.copy(alpha = 0.24f), fontSize = 12.sp)
                    }
                }

                // The genre appears as an outlined chip instead of plain text.
                if (genre.isNotEmpty()) {
                    Box(
                        modifier = Modifier
                            .border(1.dp, Color.White.copy(alpha = 0.3f), RoundedCornerShape(4.dp))
                            .padding(horizontal = 6.dp, vertical = 1.dp)
                    ) {
                        Text(genre, color = Color.White.copy(alpha = 0.6f), fontSize = 10.sp)
                    }
                }
            }

            // A rating of "0" or "0.0" counts as unrated and hides the whole line, spacer
            // included.
            if (finalRating.isNotEmpty() && finalRating != "0" && finalRating != "0.0") {
                Spacer(Modifier.height(4.dp))
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        Icons.Filled.Star,
                        contentDescription = null,
                        tint = Color(0xFFFFC107),
                        modifier = Modifier.size(12.dp)
                    )
                    Spacer(Modifier.width(3.dp))
                    // The label always says IMDb, whichever map the value came from.
                    Text(
                        "IMDb: $finalRating",
                        color = Color.White.copy(alpha = 0.8f),
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }

            if (plot.isNotEmpty()) {
                Spacer(Modifier.height(5.dp))
                // Capped at two lines and 45% of the available width, with an ellipsis for longer
                // plots.
                Text(
                    text = plot,
                    color = Color.White.copy(alpha = 0.5f),
                    fontSize = 11.sp,
                    lineHeight = 15.sp,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.fillMaxWidth(0.45f)
                )
            }
        }
    }
}
