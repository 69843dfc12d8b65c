/*
 * Builds the TV search screen: a query field above a six-column grid of live, movie and series
 * results, plus a filter chip and the result cards. SearchScreen takes its result lists and
 * now-playing titles from rememberGlobalSearchState, empties each section whose filter is off,
 * then emits a full-width header and a card per item for each non-empty section. Each card hands
 * the raw item map back through the matching caller callback. The query, filters and searching
 * flag belong to the caller and change only through its callbacks; the composables here keep only
 * focus state. Both card kinds go through the private ResultCard.
 */
package app.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.auth.AuthRepository
import app.helpers.PlayerUtils.Companion.rememberGlobalSearchState
import app.image.NetworkImage
import app.search.SearchFilters
import app.theme2.getPalette
import app.theme2.withTonalAlpha
import com.rallarex.player.R

/** The TV search screen and its pieces; Java restart lambdas reach them as SearchComponents.X. */
object SearchComponents {

    /**
     * Returns the state's current value as a plain Boolean, so callers get the value without
     * reading the State themselves.
     */
    @JvmStatic
    fun isActive(state: State<Boolean>): Boolean = state.value

    /**
     * TV search: a query field over a grid of live, movie and series results. D-pad left from the
     * field returns to the sidebar. isSearching gates the program and cast search, as the applied
     * filters do on phone.
     */
    @Composable
    @JvmStatic
    fun SearchScreen(
        authRepo: AuthRepository,
        onLiveSelected: (Map<String, Any?>) -> Unit,
        onMovieSelected: (Map<String, Any?>) -> Unit,
        onSeriesSelected: (Map<String, Any?>) -> Unit,
        query: String,
        onQueryChange: (String) -> Unit,
        filters: SearchFilters,
        onFiltersChange: (SearchFilters) -> Unit,
        isSearching: Boolean,
        onSearchingChange: (Boolean) -> Unit,
        onExitToSidebar: () -> Unit,
    ) {
        // The program and cast flags pass through only while isSearching is true, so with
        // isSearching false both are false whatever the filters say. searchByActor is also passed
        // on its own, without that gate.
        val searchState = rememberGlobalSearchState(
            authRepo,
            authRepo.prefs,
            query,
            filters.searchByActor,
            isSearchActive = if (isSearching) filters.showPrograms else false,
            isInSearchScreen = if (isSearching) filters.searchByActor else false,
        )
        // A switched-off filter gives an empty list. That hides the section, and the list also
        // counts as empty for the no-results message below. For example, with showLive off and
        // only live matches, the message is shown.
        val live = if (filters.showLive) searchState.liveResults else emptyList()
        val movies = if (filters.showMovies) searchState.movieResults else emptyList()
        val series = if (filters.showSeries) searchState.seriesResults else emptyList()
        // The requester is remembered so it stays the same object across recompositions; the
        // effect below and the field's focusRequester modifier must share it.
        val fieldRequester = remember { FocusRequester() }
        // Keyed on Unit, so focus is requested once when the screen enters composition, not on
        // each query change. runCatching swallows the failure if the requester is not attached
        // yet.
        LaunchedEffect(Unit) { runCatching { fieldRequester.requestFocus() } }

        Column(Modifier.fillMaxSize().background(getPalette().background).padding(24.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                BasicTextField(
                    value = query,
                    onValueChange = onQueryChange,
                    singleLine = true,
                    textStyle = TextStyle(color = getPalette().textPrimary, fontSize = 16.sp),
                    cursorBrush = SolidColor(getPalette().accent),
                    modifier = Modifier
                        .weight(1f)
                        .clip(RoundedCornerShape(12.dp))
                        .background(withTonalAlpha(0.06f))
                        .focusRequester(fieldRequester)
                        .onPreviewKeyEvent {
                            // Only the key-down of D-pad left is consumed. Returning true stops
                            // the field from seeing it, so left always leaves for the sidebar,
                            // even when the cursor is mid-text. Every other key returns false and
                            // reaches the field as usual.
                            if (it.type == KeyEventType.KeyDown && it.key == Key.DirectionLeft) {
                                onExitToSidebar()
                                true
                            } else {
                                false
                            }
                        }
                        .padding(horizontal = 16.dp, vertical = 12.dp),
                    decorationBox = { field ->
                        if (query.isEmpty()) Text(stringResource(R.string.search_placeholder_short), color = withTonalAlpha(0.4f), fontSize = 16.sp)
                        field()
                    },
                )
                // The small spinner sits beside the field only while program guide data is
                // loading; the grid still shows whatever results are ready.
                if (searchState.isLoadingEpg) {
                    Spacer(Modifier.width(12.dp))
                    CircularProgressIndicator(Modifier.size(16.dp), color = getPalette().accent, strokeWidth = 2.dp)
                }
            }
            Spacer(Modifier.height(16.dp))
            // The message needs a non-blank query and all three filtered lists empty. A blank
            // query with no results falls through to an empty grid instead.
            if (query.isNotBlank() && live.isEmpty() && movies.isEmpty() && series.isEmpty()) {
                Text(stringResource(R.string.search_empty_title, query), color = withTonalAlpha(0.6f), fontSize = 14.sp)
            } else {
                // Six fixed columns. Section headers span maxLineSpan, so each one fills its own
                // row and a new section always starts at the first column.
                LazyVerticalGrid(GridCells.Fixed(6), contentPadding = PaddingValues(bottom = 24.dp), horizontalArrangement = Arrangement.spacedBy(12.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                    if (live.isNotEmpty()) {
                        // The count shown is the size of the filtered list, the same list the
                        // cards below are built from.
                        item(span = { GridItemSpan(maxLineSpan) }) { SearchSectionHeader(stringResource(R.string.search_live_section), "\uf881", live.size) }
                        items(live) { item ->
                            val id = item["stream_id"]?.toString()
                            // The now-playing title is looked up by stream_id as a string. A
                            // missing id or an id absent from nowTitles gives a null subtitle. A
                            // missing name or icon becomes an empty string, and an empty icon
                            // draws no image.
                            LiveResultCard(item["name"]?.toString() ?: "", item["stream_icon"]?.toString() ?: "", searchState.nowTitles[id]) { onLiveSelected(item) }
                        }
                    }
                    if (movies.isNotEmpty()) {
                        item(span = { GridItemSpan(maxLineSpan) }) { SearchSectionHeader(stringResource(R.string.search_movies_section), "\uf66b", movies.size) }
                        items(movies) { item ->
                            MediaResultCard(item["name"]?.toString() ?: "", item["stream_icon"]?.toString() ?: "", item["rating"]?.toString()) { onMovieSelected(item) }
                        }
                    }
                    if (series.isNotEmpty()) {
                        item(span = { GridItemSpan(maxLineSpan) }) { SearchSectionHeader(stringResource(R.string.search_series_section), "\uf771", series.size) }
                        // Series items take their image from "cover", where live and movie items
                        // use "stream_icon"; the rating is read the same way as for movies.
                        items(series) { item ->
                            MediaResultCard(item["name"]?.toString() ?: "", item["cover"]?.toString() ?: "", item["rating"]?.toString()) { onSeriesSelected(item) }
                        }
                    }
                }
            }
        }
    }

    /** Header of a result section: the phone header with its top gap. */
    @Composable
    @JvmStatic
    fun SearchSectionHeader(title: String, icon: String, count: Int) =
        app.player.ui.SearchSectionHeader(title, icon, count, false)

    /** A chip that switches a search filter; focus fills it with the accent. */
    @Composable
    @JvmStatic
    fun SearchToggle(text: String, icon: ImageVector, onClick: () -> Unit, modifier: Modifier, focusRequester: FocusRequester) {
        // Mirrors the chip's focus through onFocusChanged; it switches the background between the
        // accent and the faint tonal fill.
        var focused by remember { mutableStateOf(false) }
        Row(
            modifier
                .clip(RoundedCornerShape(10.dp))
                .background(if (focused) getPalette().accent else withTonalAlpha(0.06f))
                .focusRequester(focusRequester)
                .onFocusChanged { focused = it.isFocused }
                .clickable { onClick() }
                .padding(horizontal = 12.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // One tint for the icon and the label keeps both readable on the accent background
            // while focused.
            val tint = if (focused) getPalette().onAccent else getPalette().textPrimary
            Icon(icon, null, Modifier.size(16.dp), tint = tint)
            Spacer(Modifier.width(6.dp))
            Text(text, color = tint, fontSize = 12.sp, fontWeight = FontWeight.Bold)
        }
    }

    /** A live result: the channel logo with its name and, when known, the program now on. */
    @Composable
    @JvmStatic
    fun LiveResultCard(title: String, iconUrl: String, nowTitle: String?, modifier: Modifier = Modifier, onClick: () -> Unit) {
        // A fixed 130dp height and Fit scaling show the whole channel logo inside the card instead
        // of cropping it.
        ResultCard(modifier.height(130.dp), title, iconUrl, nowTitle, ContentScale.Fit, onClick)
    }

    /** A movie or series result: the poster with its name and rating. */
    @Composable
    @JvmStatic
    fun MediaResultCard(title: String, imageUrl: String, rating: String?, modifier: Modifier = Modifier, onClick: () -> Unit) {
        // The rating is shown only when it is non-blank and not exactly "0". For example, "7.5"
        // becomes "★ 7.5", while "0" or "" gives no subtitle. The 0.6 width-to-height ratio makes
        // the card a tall poster, and Crop fills it.
        ResultCard(modifier.aspectRatio(0.6f), title, imageUrl, rating?.takeIf { it.isNotBlank() && it != "0" }?.let { "★ $it" }, ContentScale.Crop, onClick)
    }

    /**
     * Shared body of both result cards. Focus enlarges the card by 5% and switches the border from
     * 1dp tonal to 2dp accent. Scale comes before clip, so the rounded clip and border grow with
     * the card.
     */
    @Composable
    private fun ResultCard(modifier: Modifier, title: String, imageUrl: String, subtitle: String?, scale: ContentScale, onClick: () -> Unit) {
        var focused by remember { mutableStateOf(false) }
        Box(
            modifier
                .fillMaxWidth()
                .scale(if (focused) 1.05f else 1f)
                .clip(RoundedCornerShape(10.dp))
                .background(withTonalAlpha(0.04f))
                .border(if (focused) 2.dp else 1.dp, if (focused) getPalette().accent else withTonalAlpha(0.08f), RoundedCornerShape(10.dp))
                .onFocusChanged { focused = it.isFocused }
                .clickable { onClick() },
        ) {
            // With no URL nothing is drawn, and only the faint tonal background shows behind the
            // caption.
            if (imageUrl.isNotEmpty()) NetworkImage(imageUrl, title, Modifier.fillMaxSize(), scale)
            // The caption is pinned to the bottom over a 60% black band, so the white text stays
            // readable on any image. The title gets up to two lines and the subtitle one, both
            // ending in an ellipsis.
            Column(Modifier.align(Alignment.BottomStart).fillMaxWidth().background(Color.Black.copy(alpha = 0.6f)).padding(8.dp)) {
                Text(title, color = Color.White, fontSize = 12.sp, fontWeight = FontWeight.Bold, maxLines = 2, overflow = TextOverflow.Ellipsis)
                if (subtitle != null) Text(subtitle, color = Color.White.copy(alpha = 0.6f), fontSize = 10.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
            }
        }
    }
}
