/*
 * Shows the favorites from the view model's favorites repository as one lazy grid with separate
 * live, movie and series sections, or an empty-state message when all three lists are empty.
 * FavoritesScreen loads each list and reorders it through sortItems using a sort mode the user
 * cycles. It then flattens the result into a single list of headers and entries, which the grid
 * walks by index. Headers span the full row and render through FavSectionHeader. Each entry
 * becomes a FavContentCard whose tap goes to the callback for its type, and all lists reload when
 * the auth repository's parental revision state emits a new value.
 */
package app.player.ui

import com.rallarex.player.R
import android.os.Build
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.EaseOut
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel as viewModel
import app.theme2.getPalette
import app.theme2.withTonalAlpha
import app.ui.lambdas.fontIcon
import coil.compose.AsyncImage
import com.rallarex.player.phone.viewmodel.HomeViewModel

// ══════════════════════════════════════════════════════════
//  Favorites SCREEN — grid with section headers
// ══════════════════════════════════════════════════════════

@Composable
fun FavoritesScreen(onMovieClick: (Map<String, Any?>) -> Unit, onSeriesClick: (Map<String, Any?>) -> Unit, onLiveClick: (Map<String, Any?>) -> Unit, model: HomeViewModel = viewModel(), onItemLongClick: (Map<String, Any?>, String) -> Unit) {
    val repo = model.favoritesRepo
    val auth = model.authRepo
    val version by auth.parentalRevisionState.collectAsState()

    // remember is keyed on the session version, so each list is fetched when the screen enters
    // composition and again whenever the version changes.
    val favLive = remember(version) { repo.getList("live") }
    val favMovies = remember(version) { repo.getList("movie") }
    val favSeries = remember(version) { repo.getList("series") }

    // Plain remember with no key, so the chosen mode survives recomposition and version changes
    // but returns to RECENT when the screen leaves composition.
    var sortMode by remember { mutableStateOf(KeyDismissHandler.RECENT) }

    // Each sorted list is recomputed only when its source list or the sort mode changes; in RECENT
    // mode it is the repository list itself.
    val sortedLive = remember(favLive, sortMode) { sortItems(favLive, sortMode) }
    val sortedMovies = remember(favMovies, sortMode) { sortItems(favMovies, sortMode) }
    val sortedSeries = remember(favSeries, sortMode) { sortItems(favSeries, sortMode) }

    // Titles are read here rather than inside the remember below, because stringResource is
    // composable and cannot run in remember's calculation lambda.
    val liveTitle = stringResource(R.string.grp_live_channels)
    val moviesTitle = stringResource(R.string.grp_movies)
    val seriesTitle = stringResource(R.string.grp_series)

    // Sections always appear in the order live, movies, series, and each non-empty one is preceded
    // by its header, so index 0 is always a header. For example, 2 live and 3 series favorites
    // give header(live, 2), two live entries, header(series, 3) and three series entries, with no
    // movies header at all.
    val items = remember(sortedLive, sortedMovies, sortedSeries) {
        buildList<Any> {
            if (sortedLive.isNotEmpty()) {
                add(ResultHeader(liveTitle, "\uf881", sortedLive.size))
                sortedLive.forEach { add(ContentItem("live", it)) }
            }
            if (sortedMovies.isNotEmpty()) {
                add(ResultHeader(moviesTitle, "\uf66b", sortedMovies.size))
                sortedMovies.forEach { add(ContentItem("movie", it)) }
            }
            if (sortedSeries.isNotEmpty()) {
                add(ResultHeader(seriesTitle, "\uf771", sortedSeries.size))
                sortedSeries.forEach { add(ContentItem("series", it)) }
            }
        }
    }

    // Counts content entries only, leaving out headers; zero selects the empty state below.
    val totalCount = sortedLive.size + sortedMovies.size + sortedSeries.size

    Box(modifier = Modifier.fillMaxSize().background(getPalette().background)) {
        if (totalCount == 0) {
            Column(modifier = Modifier.align(Alignment.Center), horizontalAlignment = Alignment.CenterHorizontally) {
                fontIcon("\uf6be", size = 54.dp, color = withTonalAlpha(0.05f))
                Spacer(Modifier.height(14.dp))
                Text(stringResource(R.string.fav_empty), color = Color.Gray, fontSize = 14.sp, fontWeight = FontWeight.Bold)
                Spacer(Modifier.height(4.dp))
                Text(stringResource(R.string.fav_tap_heart), color = withTonalAlpha(0.2f), fontSize = 11.sp)
            }
        } else {
            // smallestScreenWidthDp does not change on rotation, so the column count is the same
            // in both orientations. For example, 720 gives 6 columns and 900 gives 7.
            val screenWidthDp = LocalConfiguration.current.smallestScreenWidthDp
            val columns = when {
                screenWidthDp < 600 -> 5
                screenWidthDp < 840 -> 6
                else -> 7
            }

            Column(modifier = Modifier.fillMaxSize()) {
                // Header row
                Row(
                    modifier = Modifier.fillMaxWidth().padding(start = 16.dp, end = 16.dp, top = 12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    Column(modifier = Modifier.weight(1f)) {
                        Text(stringResource(R.string.fav_yours), color = getPalette().textPrimary, fontSize = 16.sp, fontWeight = FontWeight.Black, letterSpacing = 1.sp)
                        Spacer(Modifier.height(2.dp))
                        Text(stringResource(R.string.fav_emojikeys), color = withTonalAlpha(0.4f), fontSize = 11.sp)
                    }
                    // The chip uses its own interaction source with no indication, so the only
                    // press feedback is the darker background.
                    val sortInteraction = remember { MutableInteractionSource() }
                    val sortPressed by sortInteraction.collectIsPressedAsState()
                    // Each tap advances to the next entry by ordinal, modulo the entry count, so
                    // the last mode wraps back to the first. The label comes from the current
                    // mode's labelRes.
                    Row(
                        modifier = Modifier.clip(RoundedCornerShape(8.dp))
                            .background(if (sortPressed) withTonalAlpha(0.08f) else withTonalAlpha(0.04f))
                            .border(1.dp, withTonalAlpha(0.08f), RoundedCornerShape(8.dp))
                            .clickable(interactionSource = sortInteraction, indication = null) {
                                // Cycle to the next sort mode
                                sortMode = KeyDismissHandler.entries[(sortMode.ordinal + 1) % KeyDismissHandler.entries.size]
                            }
                            .padding(horizontal = 10.dp, vertical = 6.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        fontIcon("\uf8b1", size = 12.dp, color = getPalette().accent)
                        Spacer(Modifier.width(6.dp))
                        Text(stringResource(sortMode.labelRes), color = withTonalAlpha(0.85f), fontSize = 11.sp, fontWeight = FontWeight.Bold)
                    }
                }

                // Content grid
                LazyVerticalGrid(
                    columns = GridCells.Fixed(columns),
                    contentPadding = PaddingValues(start = 16.dp, end = 16.dp, top = 14.dp, bottom = 18.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    modifier = Modifier.fillMaxSize()
                ) {
                    // Walks by index instead of using items() so each entry can pick its own span,
                    // key and content type; idx counts headers too.
                    for (idx in items.indices) {
                        when (val entry = items[idx]) {
                            is ResultHeader -> {
                                // Spanning every column forces the header onto its own row. The
                                // key is built from the title, so the three section titles must
                                // differ for lazy-grid keys to stay unique.
                                item(span = { GridItemSpan(columns) }, key = "fhdr_${entry.title}") {
                                    FavSectionHeader(entry.title, entry.icon, entry.count, idx == 0)
                                }
                            }
                            is ContentItem -> {
                                val ct = entry.type
                                val map = entry.data
                                // Combines the version, a 0/1 flag for a positive auth.getListId()
                                // with null counted as 0, the type and the flat index. For
                                // example, version 3, list id 12 and a movie at idx 5 give
                                // "fav_3_1_movie_5". Because the key tracks the position and not
                                // the item, re-sorting keeps keys in place and only changes the
                                // data each card shows.
                                item(span = { GridItemSpan(1) }, contentType = ct, key = "fav_${version}_${if ((auth.getListId() ?: 0) > 0) 1 else 0}_${ct}_${idx}") {
                                    // The card counts as gated only when "_workingtv_gated" holds
                                    // exactly the String "1"; taps are sent to the callback
                                    // matching the entry's type.
                                    FavContentCard(map, ct, map["_workingtv_gated"] == "1", onClick = {
                                        when (ct) {
                                            "live" -> onLiveClick(map)
                                            "movie" -> onMovieClick(map)
                                            "series" -> onSeriesClick(map)
                                        }
                                    })
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * RECENT keeps the order the repository returned. A_Z and Z_A compare the string form of "name",
 * treating a missing or null name as "", so those items come first in A_Z and last in Z_A. String
 * comparison is case-sensitive, so "Zeta" sorts before "alpha", and the stable sort keeps ties in
 * their original order.
 */
fun sortItems(list: List<Map<String, Any?>>, sortMode: KeyDismissHandler): List<Map<String, Any?>> {
    return when (sortMode) {
        KeyDismissHandler.RECENT -> list
        KeyDismissHandler.A_Z -> list.sortedBy { it["name"]?.toString() ?: "" }
        KeyDismissHandler.Z_A -> list.sortedByDescending { it["name"]?.toString() ?: "" }
    }
}

/**
 * Draws an icon, the title, the count in parentheses and a thin divider line. isFirst drops the
 * 10dp top spacer so the first section sits directly under the grid's top padding.
 */
@Composable
fun FavSectionHeader(title: String, icon: String, count: Int, isFirst: Boolean) {
    Column {
        if (!isFirst) Spacer(Modifier.height(10.dp))
        Row(
            modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            fontIcon(icon, size = 15.dp, color = getPalette().accent)
            Spacer(Modifier.width(8.dp))
            Text(title, color = getPalette().textPrimary, fontSize = 13.sp, fontWeight = FontWeight.Bold, letterSpacing = 0.3.sp)
            Spacer(Modifier.width(6.dp))
            Text("($count)", color = withTonalAlpha(0.3f), fontSize = 11.sp, fontWeight = FontWeight.Normal)
            Spacer(Modifier.width(10.dp))
            // weight(1f) lets the divider take whatever width remains after the fixed-size icon,
            // texts and spacers.
            Box(modifier = Modifier.weight(1f).height(1.dp).background(withTonalAlpha(0.06f)))
        }
    } // Column
}

/**
 * One interaction source drives both the scale and the border animation. With indication null,
 * these replace the default ripple as press feedback.
 */
@Composable
fun FavContentCard(item: Map<String, Any?>, type: String, isAdult: Boolean, onClick: () -> Unit) {
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()

    // For a gated card the real name is swapped for a fixed resource string, which also becomes
    // the image's content description.
    val name = if (isAdult) stringResource(R.string.adult_channel_name) else item["name"]?.toString() ?: ""
    // Prefers a non-blank "stream_icon", then a non-blank "cover", else "". Gated cards keep a
    // poster only on API 31 and above, because Compose's Modifier.blur only takes effect from
    // Android 12. On older versions they fall back to the static drawable.
    val poster = if (!isAdult || Build.VERSION.SDK_INT >= 31)
        (item["stream_icon"]?.toString()?.takeUnless { str -> str.isBlank() } ?: item["cover"]?.toString()?.takeUnless { str -> str.isBlank() } ?: "")
    else ""
    // Gated cards never show a rating.
    val rating = if (!isAdult) (item["rating"]?.toString() ?: null) else null

    // Over 150 ms with ease-out, the card grows to 1.04x while pressed; scale is applied before
    // clip and border, so the whole framed card grows.
    val cardScale by animateFloatAsState(if (isPressed) 1.04f else 1f, tween(150, easing = EaseOut), label = "favCardScale")
    // Border — tonal by default, accent on press
    val cardBorder by animateColorAsState(if (isPressed) getPalette().accent else withTonalAlpha(0.08f), tween(150, easing = EaseOut), label = "favCardBorder")

    val isFavLive = type == "live"
    // aspectRatio is width over height, so in a 100dp-wide column a live card is about 71dp tall
    // and any other card about 167dp.
    val cardAspect = if (isFavLive) 1.4f else 0.6f
    val cardCornerRadius = 10f

    Box(
        modifier = Modifier.fillMaxWidth().aspectRatio(cardAspect)
            .scale(cardScale)
            .clip(RoundedCornerShape(cardCornerRadius.dp)).background(withTonalAlpha(0.02f))
            .border(1.dp, cardBorder, RoundedCornerShape(cardCornerRadius.dp))
            .clickable(interactionSource = interactionSource, indication = null) { onClick() },
        contentAlignment = Alignment.TopStart
    ) {
        // Image — always render, never blank
        if (poster.isNotEmpty()) {
            // The same drawable is shown while loading and on error. Live logos are fitted whole,
            // other posters are cropped to fill, and gated images are blurred.
            AsyncImage(
                model = poster,
                contentDescription = name,
                modifier = Modifier.fillMaxSize().then(if (isAdult) Modifier.blur(22.dp) else Modifier),
                placeholder = painterResource(if (isFavLive) R.drawable.ic_hoomper_tv else R.drawable.ic_hoomper),
                error = painterResource(if (isFavLive) R.drawable.ic_hoomper_tv else R.drawable.ic_hoomper),
                contentScale = if (isFavLive) ContentScale.Fit else ContentScale.Crop
            )
        } else {
            // With no usable URL, the fallback drawable is drawn directly and nothing is loaded.
            Image(
                painter = painterResource(if (isFavLive) R.drawable.ic_hoomper_tv else R.drawable.ic_hoomper),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = if (isFavLive) ContentScale.Fit else ContentScale.Crop
            )
        }

        // Badge — top end corner
        Box(
            modifier = Modifier.align(Alignment.TopEnd)
                .padding(4.dp)
                .size(18.dp)
                .clip(CircleShape)
                .background(Color.Black.copy(alpha = 0.5f)),
            contentAlignment = Alignment.Center
        ) {
            // The badge is drawn on every card, whatever its type or gating.
            fontIcon("\uf443", size = 9.dp, color = Color(0xFFF44336))
        }

        // Bottom gradient overlay
        Box(
            modifier = Modifier.fillMaxWidth()
                .align(Alignment.BottomCenter)
                .background(
                    Brush.verticalGradient(
                        0f to Color.Transparent,
                        0.4f to Color.Black.copy(alpha = 0.6f),
                        1f to Color.Black.copy(alpha = 0.95f)
                    )
                )
                .padding(6.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Column(horizontalAlignment = Alignment.Start, verticalArrangement = Arrangement.Top) {
                // The name is capped at two lines with an ellipsis, with smaller text and line
                // height on live cards.
                Text(
                    text = name,
                    color = Color.White,
                    fontSize = if (isFavLive) 10.sp else 11.sp,
                    fontWeight = FontWeight.Bold,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                    lineHeight = if (isFavLive) 12.sp else 14.sp,
                )

                // Rating — show for non-live cards
                if (!isFavLive && rating != null && rating != "0" && rating.isNotEmpty()) {
                    // Only reached for non-live cards whose rating is present, non-empty and not
                    // exactly "0"; a value such as "0.0" still shows.
                    Spacer(Modifier.height(3.dp))
                    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
                        Icon(Icons.Filled.Star, null, tint = Color(0xFFFFC107), modifier = Modifier.size(11.dp))
                        Spacer(Modifier.width(3.dp))
                        Text(rating, color = Color.White.copy(alpha = 0.7f), fontSize = 9.sp, fontWeight = FontWeight.SemiBold)
                    }
                }
            }
        }
    }
}
