/*
 * Renders the detail block for the item at the active index, showing year, duration, genre, rating
 * and plot. It takes the detail and rating maps for that index and falls back to the featured
 * movie values in the UI state when an entry is missing. It reads most fields from the nested
 * "info" map. A meta row, an IMDb line and a two-line plot follow, each drawn only when its value
 * is non-empty. The AnimatedContentScope passed in is not used by the body.
 */
package app.ui.screen

import app.ui.support.ComposableFunction2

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
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.vod.VodUiState
import app.core.TextUtils
import app.ui.text.TextHelper

/**
 * AnimatedContent content that renders the dashboard's featured item details
 * (year, duration, genre, rating and plot) for the given index.
 */
class DashboardDetailsContent(
    private val details: List<Map<String, Any>>,
    private val ratings: List<Map<String, Any>?>,
    private val uiState: State<VodUiState>
): ComposableFunction2<AnimatedContentScope, Int>() {
    @Composable
    override fun Content(scope: AnimatedContentScope, activeIndex: Int) {
        // getOrNull gives null when the index is out of range (index 5 of a 3-entry list) and
        // ratings may hold null entries; both cases fall back to the featured movie read from
        // uiState.
        val activeRating = ratings.getOrNull(activeIndex) ?: uiState.value.featuredMovie
        val info = details.getOrNull(activeIndex) ?: uiState.value.featuredMovieInfo
        // Unless info has an "info" key holding a Map, infoMap is null and every field below is
        // null except the rating taken from activeRating.
        val infoMap = info?.get("info") as? Map<*, *>

        val raw = infoMap?.get("releasedate")?.toString()
        val year = TextUtils.extractYear(raw)
        val dur = infoMap?.get("duration")?.toString()
        // Only the first comma-separated genre is kept, so "Drama, Thriller" becomes "Drama".
        val genre = infoMap?.get("genre")?.toString()?.split(",")?.firstOrNull()?.trim()
        // The rating from info wins; activeRating's "rating" is read only when info has no rating
        // key or it is null.
        val rating = infoMap?.get("rating")?.toString() ?: activeRating?.get("rating")?.toString()
        val plot = infoMap?.get("plot")?.toString()

        Column {
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A null or empty year skips both the year and the dot that follows it.
                if (year?.isNotEmpty() == true) {
                    TextHelper.styledText(year,  color = Color.White.copy(alpha = 0.6f), fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
                    TextHelper.styledText("·",  color = Color.White.copy(alpha = 0.24f), fontSize = 12.sp)
                }
                if (dur?.isNotEmpty() == true) {
                    TextHelper.styledText( dur,  color = Color.White.copy(alpha = 0.6f), fontSize = 12.sp)
                    // The dot between duration and genre appears only when both are present.
                    if (genre?.isNotEmpty() == true) {
                        TextHelper.styledText("·",  color = Color.White.copy(alpha = 0.24f), fontSize = 14.sp)
                    }
                }
                if (genre?.isNotEmpty() == true) {
                    Box (
                        modifier = Modifier
                            .border(1.dp, Color.White.copy(alpha = 0.3f), RoundedCornerShape(4.dp))
                            .padding(horizontal = 8.dp, vertical = 2.dp)
                    ) {
                        TextHelper.styledText(genre,  color = Color.White.copy(alpha = 0.6f), fontSize = 11.sp)
                    }
                }
            }

            // "0" and "0.0" count as no rating and hide the line; a spelling such as "0.00" still
            // shows.
            if (rating?.isNotEmpty() == true && rating != "0" && rating != "0.0") {
                Spacer(modifier = Modifier.height(6.dp))
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(
                        imageVector = Icons.Filled.Star, contentDescription = null,
                        modifier = Modifier.size(14.dp), tint = Color(0xFFFFC107)
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                    // The "IMDb: " label is used whichever source supplied the value.
                    TextHelper.styledText("IMDb: $rating",  color = Color.White.copy(alpha = 0.8f), fontSize = 12.sp, fontWeight = FontWeight.Bold)
                }
            }

            if (plot?.isNotEmpty() == true) {
                Spacer(modifier = Modifier.height(6.dp))
                // The plot is limited to 35% of the available width and two lines, and longer text
                // ends in an ellipsis.
                TextHelper.styledText(
                    plot,
                    modifier = Modifier.fillMaxWidth(0.35f),
                    color = Color.White.copy(alpha = 0.5f),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    fontSize = 12.sp,
                    lineHeight = 17.sp,
                )
            }
        }
    }
}
