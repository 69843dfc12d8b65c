package app.ui.screen

import app.ui.support.ComposableFunction1

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester

/**
 * Header row of one season in ListContentBuilder's season list. OK opens the season, or closes it
 * when it is the open one. The requester goes to the open season, or to the first while none is open.
 */
class SeasonHeaderContent(
    private val season: String,
    private val episodes: List<*>,
    private val seasons: List<String>,
    private val focusRequester: FocusRequester?,
    private val selectedSeason: MutableState<String?>,
) : ComposableFunction1<LazyItemScope>() {
    @Composable
    override fun Content(p1: LazyItemScope) {
        val expanded = selectedSeason.value == season
        val takesFocus = expanded || (selectedSeason.value == null && season == seasons.firstOrNull())
        SeasonHeader(
            season,
            episodes.size,
            expanded,
            { selectedSeason.value = if (expanded) null else season },
            if (takesFocus) focusRequester else null,
        )
    }
}

/** The fixed rows of the season list: the placeholder of an empty season and the closing gap. */
object SeasonListSingletons {
    val emptyEpisodes: @Composable LazyItemScope.() -> Unit = SeriesEmptyTextItem
    val footer: @Composable LazyItemScope.() -> Unit = SeriesSpacerItem
}
