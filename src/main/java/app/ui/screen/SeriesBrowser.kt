package app.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.image.NetworkImage
import app.theme2.getPalette
import app.theme2.withTonalAlpha
import app.vod.VodCategory
import com.rallarex.player.R

// Category sidebar and poster grid of the TV series screen.

/**
 * The series categories: a title row with the sort order above the live TV category panel. A
 * restricted or locked category asks for the PIN through onLockedCategoryClick.
 */
@Composable
fun CategorySidebar(
    categories: List<Map<String, Any?>>,
    selectedCategoryId: String?,
    isSearching: Boolean,
    searchQuery: String,
    onCategorySelected: (String) -> Unit,
    onToggleSearch: () -> Unit,
    onSearchQueryChange: (String) -> Unit,
    title: String,
    sortMode: VodCategory,
    onCycleSort: () -> Unit,
    onSortModeSelected: (VodCategory) -> Unit,
    isCategoryLocked: (String) -> Boolean,
    restrictedIds: Set<String>,
    onLockedCategoryClick: (String) -> Unit,
    focusCategoryId: String?,
    onFocusConsumed: () -> Unit,
    modifier: Modifier,
) {
    val lockedIds = restrictedIds + categories.mapNotNull { it["category_id"]?.toString() }.filter(isCategoryLocked)
    Column(modifier.background(Color.Black.copy(0.6f))) {
        Row(
            Modifier.fillMaxWidth().padding(start = 12.dp, top = 16.dp, end = 12.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(title, color = getPalette().textPrimary, fontSize = 13.sp, fontWeight = FontWeight.Black, letterSpacing = 1.sp)
            var sortFocused by remember { mutableStateOf(false) }
            // Each press moves to the next order; the label names the current one.
            Text(
                when (sortMode) {
                    VodCategory.NEWEST -> stringResource(R.string.sort_recent)
                    VodCategory.NAME_ASC -> stringResource(R.string.sort_az)
                    VodCategory.NAME_DESC -> stringResource(R.string.sort_za)
                    VodCategory.RATING_DESC -> "\u2605"
                },
                modifier = Modifier
                    .clip(RoundedCornerShape(6.dp))
                    .background(if (sortFocused) getPalette().accent.copy(0.3f) else withTonalAlpha(0.06f))
                    .onFocusChanged { sortFocused = it.isFocused }
                    .clickable { onCycleSort() }
                    .padding(horizontal = 8.dp, vertical = 4.dp),
                color = getPalette().textPrimary,
                fontSize = 10.sp,
            )
        }
        CategoriesPanel(
            categories, selectedCategoryId ?: "", isSearching, searchQuery,
            onCategorySelected, onToggleSearch, onSearchQueryChange,
            onCategorySelected, lockedIds, onLockedCategoryClick,
            focusCategoryId, onFocusConsumed, Modifier.weight(1f),
            categoryCount = { id -> categories.indexOfFirst { it["category_id"]?.toString() == id } + 1 },
        )
    }
}

/**
 * Poster grid of series. focusSeriesId (the series whose sheet just closed) or, when
 * focusGridRequest is set, the first poster takes focus; onFocusConsumed is called after.
 */
@Composable
fun SeriesGrid(
    items: List<Map<String, Any?>>,
    onClick: (Map<String, Any?>) -> Unit,
    modifier: Modifier,
    focusSeriesId: String?,
    focusGridRequest: Boolean,
    onFocusConsumed: () -> Unit,
) {
    if (items.isEmpty()) {
        Box(modifier, contentAlignment = Alignment.Center) {
            Text(stringResource(R.string.no_results_available), color = withTonalAlpha(0.38f), fontSize = 13.sp)
        }
        return
    }
    LazyVerticalGrid(
        columns = GridCells.Adaptive(140.dp),
        modifier = modifier,
        contentPadding = PaddingValues(16.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        itemsIndexed(items, key = { index, series -> series["series_id"]?.toString() ?: "idx_$index" }) { index, series ->
            val requester = remember { FocusRequester() }
            val seriesId = series["series_id"]?.toString()
            val takesFocus = (focusSeriesId != null && seriesId == focusSeriesId) || (focusGridRequest && index == 0)
            if (takesFocus) {
                LaunchedEffect(focusSeriesId, focusGridRequest) {
                    runCatching { requester.requestFocus() }
                    onFocusConsumed()
                }
            }
            var focused by remember { mutableStateOf(false) }
            val name = series["name"]?.toString() ?: ""
            Column(
                Modifier
                    .clip(RoundedCornerShape(10.dp))
                    .border(2.dp, if (focused) getPalette().accent else Color.Transparent, RoundedCornerShape(10.dp))
                    .focusRequester(requester)
                    .onFocusChanged { focused = it.isFocused }
                    .clickable { onClick(series) },
            ) {
                NetworkImage(
                    series["cover"]?.toString()?.ifEmpty { null }, name,
                    Modifier.fillMaxWidth().aspectRatio(2f / 3f).background(withTonalAlpha(0.06f)), ContentScale.Crop
                )
                Text(
                    name,
                    modifier = Modifier.padding(horizontal = 6.dp, vertical = 6.dp),
                    color = if (focused) getPalette().textPrimary else withTonalAlpha(0.7f),
                    fontSize = 11.sp,
                    fontWeight = if (focused) FontWeight.Bold else FontWeight.Normal,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
    }
}
