/*
 * Shows the user's saved live channels, movies and series as one scrolling five-column grid, split
 * into titled sections, with a button that changes the sort order. The three lists are read from
 * FavoritesRepository once, sorted by the current ViewMode, and flattened into a single list of
 * GridItem headers and cards. That list drives LazyVerticalGrid, which draws FavSectionHeader for
 * headers and FavContentCard for cards. AuthRepository decides which cards are shown locked, and
 * its parentalRevisionState value forces that check to run again when it changes. One
 * FocusRequester is attached only to the first card, so focus lands there once the favourites
 * appear.
 */
package app.ui.screen

import android.os.Build
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.EaseOut
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.focusable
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
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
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
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.R
import app.auth.AuthRepository
import app.auth.FavoritesRepository
import app.theme2.getPalette
import app.theme2.withTonalAlpha
import coil.compose.AsyncImage
import app.ui2.CupertinoIcon

/**
 * Composes either an empty-state message or the sortable favourites grid, and sends card clicks to
 * onPlay or onSelect depending on the item type and its lock state.
 */
@Composable
internal fun FavoritesScreen(
    favoritesRepo: FavoritesRepository,
    authRepo: AuthRepository,
    onPlay: (Map<String, Any?>) -> Unit,
    onSelect: (Map<String, Any?>) -> Unit,
    onRemove: (Map<String, Any?>) -> Unit,
    onToggle: (Map<String, Any?>, Int) -> Unit
) {
    // This value is only used as a remember key further down, so each card re-runs
    // authRepo.isItemLocked whenever the parental revision changes.
    val sessionPin by authRepo.parentalRevisionState.collectAsState()
    val sessionId = sessionPin

    // A single requester is shared by the whole grid but attached only to the first content card,
    // which is why focusOnIndex can target that card.
    val gridFocusRequester = remember { FocusRequester() }

    // Favori listeleri bir kez yüklenir (remember bloğu içinde)
    val liveFavs = remember { favoritesRepo.getList("live") }
    val movieFavs = remember { favoritesRepo.getList("movie") }
    val seriesFavs = remember { favoritesRepo.getList("series") }

    // Sort mode is local screen state, so a new instance of the screen starts again at RECENT.
    var sortMode by remember { mutableStateOf(ViewMode.RECENT) }

    // Sıralama işlemini memoize ederek gereksiz maliyeti önle
    val sortedLive = remember(liveFavs, sortMode) { sortFavorites(liveFavs, sortMode) }
    // Each memoised list is rebuilt only when sortMode changes, because the list read from the
    // repository keeps the same reference for the life of the screen.
    val sortedMovies = remember(movieFavs, sortMode) { sortFavorites(movieFavs, sortMode) }
    val sortedSeries = remember(seriesFavs, sortMode) { sortFavorites(seriesFavs, sortMode) }

    val liveLabel = stringResource(R.string.section_live_tv)
    val moviesLabel = stringResource(R.string.section_movies)
    val seriesLabel = stringResource(R.string.section_series)

    // Flattens the three sections into one list, in the fixed order live, movies, series; empty
    // sections are left out, header included. For example, 2 live channels and 3 series give 7
    // entries: a header, 2 cards, a header and 3 cards.
    val gridItems = remember(sortedLive, sortedMovies, sortedSeries) {
        buildList<GridItem> {
            if (sortedLive.isNotEmpty()) {
                add(GridItem.Header(liveLabel, "\uf881", sortedLive.size))
                sortedLive.forEach { item -> add(GridItem.Content("live", item)) }
            }
            if (sortedMovies.isNotEmpty()) {
                add(GridItem.Header(moviesLabel, "\uf66b", sortedMovies.size))
                sortedMovies.forEach { item -> add(GridItem.Content("movie", item)) }
            }
            if (sortedSeries.isNotEmpty()) {
                add(GridItem.Header(seriesLabel, "\uf771", sortedSeries.size))
                sortedSeries.forEach { item -> add(GridItem.Content("series", item)) }
            }
        }
    }

    // Counts content cards only, never headers, so zero means every section is empty.
    val totalCount = sortedLive.size + sortedMovies.size + sortedSeries.size

    // Runs on first composition and again only when the total changes; a change of sort order
    // keeps the same total and does not move focus.
    LaunchedEffect(totalCount) {
        focusOnIndex(totalCount, gridFocusRequester)
    }

    Box(
        modifier = Modifier.fillMaxSize().background(getPalette().background),
        contentAlignment = Alignment.TopStart
    ) {
        // With no favourites, no grid is composed, so gridFocusRequester is never attached;
        // focusOnIndex skips its request for a count of zero.
        if (totalCount == 0) {
            // BOŞ EKRAN
            Column(Modifier.align(Alignment.Center), horizontalAlignment = Alignment.CenterHorizontally) {
                CupertinoIcon("\uf6be", size = 60.dp, tint = withTonalAlpha(0.05f))

                Spacer(Modifier.height(16.dp))

                Text(stringResource(R.string.fav_empty), color = Color.Gray, fontSize = 16.sp, fontWeight = FontWeight.Bold)

                Spacer(Modifier.height(6.dp))

                Text(stringResource(R.string.fav_empty_desc), color = withTonalAlpha(0.2f), fontSize = 12.sp)
            }
        } else {
            // DOLU EKRAN
            Column(Modifier.fillMaxSize(), horizontalAlignment = Alignment.Start) {

                // HEADER (Başlık ve Sıralama Butonu)
                Row(
                    Modifier.fillMaxWidth().padding(start = 24.dp, end = 24.dp, top = 16.dp),
                    Arrangement.SpaceBetween,
                    Alignment.CenterVertically
                ) {
                    // Weight 1 lets the title block take the leftover width and pushes the sort
                    // button to the right edge.
                    Column(Modifier.weight(1f), horizontalAlignment = Alignment.Start) {
                        Text(stringResource(R.string.fav_title), color = getPalette().textPrimary, fontSize = 20.sp, fontWeight = FontWeight.Black, letterSpacing = 1.sp)

                        Spacer(Modifier.height(2.dp))

                        Text(stringResource(R.string.fav_subtitle), color = withTonalAlpha(0.4f), fontSize = 12.sp)
                    }

                    // Focus state of the sort button, used only for its fill, border width and
                    // border colour.
                    var sortFocused by remember { mutableStateOf(false) }
                    // onFocusChanged sits before focusable so that it sees that node's focus. A
                    // click steps sortMode to the value returned by nextSortMode, which re-keys
                    // the memoised sorted lists.
                    Row(
                        Modifier
                            .clip(RoundedCornerShape(10.dp))
                            .background(withTonalAlpha(if (sortFocused) 0.1f else 0.04f))
                            .border(
                                if (!sortFocused) 1.dp else 2.dp,
                                if (sortFocused) getPalette().accent else withTonalAlpha(0.08f),
                                RoundedCornerShape(10.dp))
                            .onFocusChanged { sortFocused = it.isFocused }.focusable()
                            .clickable { sortMode = nextSortMode(sortMode) }
                            .padding(horizontal = 14.dp, vertical = 8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        CupertinoIcon("\uf8b1", size = 14.dp, tint = getPalette().accent)

                        Spacer(Modifier.width(8.dp))

                        // The label comes from the current mode's labelRes, so the button shows
                        // the active order.
                        Text(stringResource(sortMode.labelRes), color = withTonalAlpha(0.9f), fontSize = 12.sp, fontWeight = FontWeight.Bold)
                    }
                }

                // The grid has exactly five columns, which must match the header span of 5 below
                // so that each header fills a whole row.
                LazyVerticalGrid(
                    columns = GridCells.Fixed(5),
                    modifier = Modifier.fillMaxSize().focusGroup(),
                    contentPadding = PaddingValues(start = 24.dp, end = 24.dp, top = 20.dp, bottom = 24.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                    horizontalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    // Keys let the grid keep item state and focus when items move after a re-sort.
                    items(
                        items = gridItems,
                        key = { item ->
                            when (item) {
                                is GridItem.Header -> "header_${item.title}"
                                is GridItem.Content -> {
                                    // Uses the first id present, in the order stream_id,
                                    // series_id, id, plus the type. A movie with stream_id 42 gets
                                    // the key "content_movie_42".
                                    val id = item.data["stream_id"]?.toString() ?: item.data["series_id"]?.toString() ?: item.data["id"]?.toString()
                                    "content_${item.type}_$id"
                                }
                            }
                        },
                        span = { item -> GridItemSpan(if (item is GridItem.Header) 5 else 1) },
                        contentType = { item ->
                            when (item) {
                                is GridItem.Header -> "header"
                                is GridItem.Content -> if (item.type == "live") "channel" else "poster"
                            }
                        }
                    ) { item ->
                        when (item) {
                            is GridItem.Header -> FavSectionHeader(item.title, item.icon, item.count, item == gridItems.first())
                            is GridItem.Content -> {
                                // Only "live" items play directly on click; "movie" and "series"
                                // go through onSelect.
                                val isLive = item.type == "live"
                                val data = item.data

                                // Same id order as the key above, but an absent id becomes ""
                                // here, so contentId would be "live_".
                                val id = data["stream_id"]?.toString() ?: data["series_id"]?.toString() ?: data["id"]?.toString() ?: ""
                                val contentId = "${item.type}_$id"

                                // Finds the first content entry in the flattened list. After
                                // sorting, that is the first card of the first non-empty section.
                                val isFirstItem = item == gridItems.find { it is GridItem.Content }

                                // Keyed on contentId and sessionId, so the lock check runs again
                                // when either the item or the parental revision changes, and
                                // otherwise reuses the cached result.
                                val isLocked = remember(contentId, sessionId) { authRepo.isItemLocked(item.type, data) }

                                // A locked item always goes to onSelect, even a live one, so a
                                // locked channel is never passed straight to onPlay.
                                FavContentCard(
                                    data = data,
                                    type = item.type,
                                    focusRequester = if (isFirstItem) gridFocusRequester else null,
                                    isLocked = isLocked,
                                    onClick = {
                                        if (isLocked) onSelect(data)
                                        else if (isLive) onPlay(data)
                                        else onSelect(data)
                                    }
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

/** Focuses the grid's first card shortly after favourites appear; an empty screen has no grid to focus. */
private suspend fun focusOnIndex(count: Int, requester: FocusRequester) {
    // A zero count means the empty-state layout, where the requester is attached to nothing.
    if (count > 0) {
        // The pause gives the grid time to compose and attach the requester to the first card
        // before focus is requested.
        kotlinx.coroutines.delay(100L)
        // requestFocus throws if the requester is not yet attached to a focusable node, so the
        // failure is swallowed and focus stays where it was.
        runCatching { requester.requestFocus() }
    }
}

/**
 * Returns the favourites reordered by mode; RECENT returns the input list unchanged.
 */
private fun sortFavorites(items: List<Map<String, Any?>>, mode: ViewMode): List<Map<String, Any?>> {
    return when (mode) {
        ViewMode.RECENT -> items
        // Compares lower-cased names so case does not matter: "beta" and "Alpha" sort as Alpha,
        // beta. compareBy places entries with no name first.
        ViewMode.AZ -> items.sortedWith(compareBy { it["name"]?.toString()?.lowercase() })
        // The descending comparator places entries with no name last.
        ViewMode.ZA -> items.sortedWith(compareByDescending { it["name"]?.toString()?.lowercase() })
    }
}

/**
 * Draws one favourite as a focusable card. A locked card hides the name and rating, and blurs the
 * artwork or replaces it with a placeholder.
 */
@Composable
internal fun FavContentCard(
    data: Map<String, Any?>,
    type: String,
    focusRequester: FocusRequester?,
    isLocked: Boolean,
    onClick: () -> Unit
) {
    // Drives the scale and border animations and the border width.
    var isFocused by remember { mutableStateOf(false) }

    val name = if (isLocked) {
        stringResource(R.string.tab_locked)
    } else {
        data["name"]?.toString().orEmpty()
    }

    // Blur yalnızca Android 12 ve sonrasında çalışır; daha eski sürümlerde kilitli içeriğin görseli gösterilmez
    val isSafe = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
    // ifBlank turns empty or whitespace values into null, so a blank stream_icon falls through to
    // cover, and a blank cover ends at "" and the placeholder drawable.
    val image = if (!isLocked || isSafe) {
        data["stream_icon"]?.toString()?.ifBlank { null } ?: data["cover"]?.toString()?.ifBlank { null } ?: ""
    } else ""

    // A locked card never gets a rating, so the star row below is skipped.
    val rating = if (!isLocked) data["rating"]?.toString() else null

    // A focused card grows to 105% over 150 ms, and its border colour fades to the accent over the
    // same time.
    val scale by animateFloatAsState(if (isFocused) 1.05f else 1f, tween(150, easing = EaseOut), label = "favCardScale")
    val borderColor by animateColorAsState(if (isFocused) getPalette().accent else withTonalAlpha(0.08f), tween(150, easing = EaseOut), label = "favCardBorder")

    val isLive = type == "live"

    // Live cards are a fixed 130 dp tall; other cards keep a width-to-height ratio of 0.6, so a
    // 120 dp wide poster is 200 dp tall. The focusRequester is attached before focusable so it
    // targets that node, and onFocusChanged, placed just before focusable, reports this card's own
    // focus.
    Box(modifier = Modifier.fillMaxWidth().then(if (isLive) Modifier.height(130.dp) else Modifier.aspectRatio(0.6f)).scale(scale).clip(RoundedCornerShape(10.dp)).background(withTonalAlpha(0.02f)).border(if (isFocused) 2.dp else 1.dp, borderColor, RoundedCornerShape(10.dp)).then(if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier).onFocusChanged { isFocused = it.isFocused }.focusable().clickable(onClick = onClick), contentAlignment = Alignment.TopStart) {
        if (image.isNotEmpty()) {
            // Live logos use Fit so the whole image shows, and posters use Crop to fill the card.
            // The same fallback drawable is used while loading and on error.
            AsyncImage(model = image, contentDescription = name, modifier = Modifier.fillMaxSize().then(if (isLocked) Modifier.blur(22.dp) else Modifier), placeholder = painterResource(if (isLive) R.drawable.no_signal else R.drawable.no_poster), error = painterResource(if (isLive) R.drawable.no_signal else R.drawable.no_poster), contentScale = if (isLive) ContentScale.Fit else ContentScale.Crop)
        } else {
            // With no image URL, the card shows only the type's fallback drawable, with no content
            // description.
            Image(painter = painterResource(if (isLive) R.drawable.no_signal else R.drawable.no_poster), contentDescription = null, modifier = Modifier.fillMaxSize(), contentScale = if (isLive) ContentScale.Fit else ContentScale.Crop)
        }
        // A small badge is drawn in the top-right corner of every card, whatever its type or lock
        // state.
        Box(Modifier.align(Alignment.TopEnd).padding(5.dp).size(20.dp).clip(CircleShape).background(Color.Black.copy(alpha = 0.5f)), contentAlignment = Alignment.Center) {
            CupertinoIcon("\uf443", size = 10.dp, tint = Color.Red)
        }
        // The gradient darkens from transparent to almost opaque black towards the bottom, so the
        // white title stays readable over any artwork.
        Box(Modifier.fillMaxWidth().align(Alignment.BottomCenter).background(Brush.verticalGradient(0f to Color.Transparent, 0.4f to Color.Black.copy(alpha = 0.6f), 1f to Color.Black.copy(alpha = 0.95f))).padding(8.dp), contentAlignment = Alignment.TopStart) {
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                // Live titles use a smaller font and line height, because live cards are a fixed,
                // shorter height. Long names are cut to two lines with an ellipsis.
                Text(name, color = Color.White, fontSize = if (isLive) 11.sp else 13.sp, fontWeight = FontWeight.Bold, lineHeight = if (isLive) 13.sp else 16.sp, maxLines = 2, overflow = TextOverflow.Ellipsis)
                // Puan boşsa veya "0" ise gösterilmez
                if (!isLive && !rating.isNullOrEmpty() && rating != "0") {
                    Spacer(Modifier.height(4.dp))
                    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
                        Icon(imageVector = Icons.Filled.Star, contentDescription = null, modifier = Modifier.size(14.dp), tint = Color(0xFFFFC107))
                        Spacer(Modifier.width(4.dp))
                        Text(rating, color = Color.White.copy(alpha = 0.7f), fontSize = 11.sp, fontWeight = FontWeight.SemiBold)
                    }
                }
            }
        }
    }
}

/**
 * Draws a section title with its icon and item count, followed by a thin rule that fills part of
 * the remaining row width.
 */
@Composable
fun FavSectionHeader(
    title: String,
    icon: String,
    count: Int,
    isFirst: Boolean
) {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // The spacer separates the section from the cards above it, so the first header on the
        // grid is given none.
        if (!isFirst) Spacer(Modifier.height(12.dp))
        Row(Modifier.fillMaxWidth().padding(vertical = 8.dp), Arrangement.Start, Alignment.CenterVertically) {
            CupertinoIcon(icon, size = 18.dp, tint = getPalette().accent)

            Spacer(Modifier.width(10.dp))

            Text(title, color = getPalette().textPrimary, fontSize = 16.sp, fontWeight = FontWeight.Bold, letterSpacing = 0.5.sp)

            Spacer(Modifier.width(8.dp))

            // The count is shown in parentheses, for example "(12)".
            Text("($count)", color = withTonalAlpha(0.3f), fontSize = 13.sp, fontWeight = FontWeight.Normal)

            // Weights 1 and 3 split the width left after the text, so the rule takes three
            // quarters of it and sits towards the right.
            Spacer(Modifier.weight(1f))

            Box(Modifier.weight(3f).height(1.dp).background(withTonalAlpha(0.06f)))
        }
    }
}
