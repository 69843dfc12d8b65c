/*
 * Performs one of three actions, chosen by mode: it fills a lazy grid with favourites, fills a
 * lazy column with seasons and their episodes, or opens the PIN prompt of a switch. The same
 * fields are reused in every mode with different meanings and are cast back to their real types
 * inside invoke. The constructor arguments and the value passed to invoke must therefore match the
 * mode; a wrong pairing fails with a ClassCastException. The second constructor always builds mode
 * 1.
 */
package app.ui.screen

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.focus.FocusRequester
import app.auth.AuthRepository
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import app.player.ui.ProgressItemContent
import app.ui.SwitchFunction
import app.ui.lambdas.ItemKeyProvider
import app.ui2.FocusAndTransitionLambda
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import app.ui.screen.PinEntryStep as VerificationMode

/**
 * Fills the favourites grid (mode 0), the season list of a series (mode 1),
 * or, for any other mode, starts the verification when a switch is toggled.
 */
class ListContentBuilder : (Any?) -> Unit {
    /**
     * Selects the branch of invoke: 0 is the favourites grid, 1 is the season list, and any other
     * value is the switch verification.
     */
    private val mode: Int
    /**
     * Holds the list of favourite entries in mode 0, the season names in mode 1, and a
     * MutableState in other modes.
     */
    private val list: Any?
    private val authFocusRequester: FocusRequester?
    private val map: Any?
    private val mySelectedIndex: State<*>
    /**
     * In mode 0, this and the next three fields are each cell's click, long-click, OK-menu and
     * focus-resolved callbacks. In mode 1, the first two are episode callbacks and the last two
     * are Boolean states. In other modes, all four are states of the PIN prompt.
     */
    private val myPlayingIndex: Any?
    private val lastListIndex: Any?
    private val wrapFoc: Any?
    private val entityType: Any?

    constructor(
        list: Any?,
        authFocusRequester: FocusRequester?,
        authRepository: AuthRepository,
        mySelectedIndex: State<*>,
        myPlayingIndex: Any?,
        lastListIndex: Any?,
        wrapFoc: Any?,
        entityType: Any?,
        mode: Int,
    ) {
        this.mode = mode
        this.list = list
        this.authFocusRequester = authFocusRequester
        // In this constructor, map holds the AuthRepository used by mode 0 and by the verification
        // branch. The second constructor stores the season map here instead.
        map = authRepository
        this.mySelectedIndex = mySelectedIndex
        this.myPlayingIndex = myPlayingIndex
        this.lastListIndex = lastListIndex
        this.wrapFoc = wrapFoc
        this.entityType = entityType
    }

    // For series LazyColumn
    constructor(
        seasons: List<String>,
        seasonMap: Map<String, Any?>,
        authFocusRequester: FocusRequester,
        mySelectedIndex: MutableState<String?>,
        myPlayingIndex: Function1<*, *>,
        lastListIndex: Function1<*, *>,
        wrapFoc: MutableState<*>,
        entityType: MutableState<*>,
    ) {
        // Always mode 1, with map holding season name to episode list.
        mode = 1
        list = seasons
        map = seasonMap
        this.authFocusRequester = authFocusRequester
        this.mySelectedIndex = mySelectedIndex
        this.myPlayingIndex = myPlayingIndex
        this.lastListIndex = lastListIndex
        this.wrapFoc = wrapFoc
        this.entityType = entityType
    }

    /**
     * arg is the LazyGridScope in mode 0, the LazyListScope in mode 1, and the switch's new
     * Boolean value otherwise.
     */
    override fun invoke(arg: Any?) {
        when (mode) {
            0 -> {
                val scope = arg as LazyGridScope
                // Position among the favourite entries only, headers not counted
                var itemIndex = 0
                (list as List<BaseContent>).forEachIndexed { index, entry ->
                    when (entry) {
                        is Header -> {
                            // Headers are keyed by their title. FavSectionHeader gets a flag that
                            // is true only when the header is entry 0 of the whole list.
                            scope.item(
                                key = "header_" + entry.title,
                                span = FocusAndTransitionLambda(13) as LazyGridItemSpanScope.() -> GridItemSpan,
                                content = { FavSectionHeader(entry.title, entry.icon ?: "", entry.count, index == 0) },
                            )
                        }
                        is Content -> {
                            // Keys use the id field that matches the type: a movie with stream_id
                            // 42 becomes "movie_42", and a series uses series_id. A missing id
                            // puts the text "null" into the key. Unknown types fall back to their
                            // position in the full list, for example "item_5".
                            val key =
                                when (entry.type) {
                                    "movie" -> "movie_" + entry.data["stream_id"]
                                    "live" -> "live_" + entry.data["stream_id"]
                                    "series" -> "series_" + entry.data["series_id"]
                                    else -> "item_$index"
                                }
                            // The cell gets itemIndex rather than index, plus the four callback
                            // fields in the order click, long-click, OK-menu and focus-resolved.
                            scope.item(
                                key = key,
                                content =
                                    composableLambdaInstance(
                                        665961024,
                                        true,
                                        FavoriteItemContent(
                                            itemIndex,
                                            authFocusRequester,
                                            map as AuthRepository,
                                            entry,
                                            mySelectedIndex as State<Int>,
                                            myPlayingIndex as (Content) -> Unit,
                                            lastListIndex as (Content) -> Unit,
                                            wrapFoc as (Content) -> Unit,
                                            entityType as (Any?, Any?) -> Unit,
                                        ),
                                    ) as @Composable LazyGridItemScope.() -> Unit,
                            )
                            // Only content entries advance this counter. For [Header, Content,
                            // Content], the two cells get 0 and 1 while their list positions are 1
                            // and 2, so the first favourite still receives the focus requester.
                            itemIndex++
                        }
                    }
                }
            }

            1 -> {
                val scope = arg as LazyListScope
                val seasons = list as List<String>
                // Each season adds a header keyed "season_" plus its name. With seasons ["1","2"]
                // and "2" selected, the column reads: header 1, header 2, the episodes of season
                // 2, then a footer.
                for (season in seasons) {
                    // A season missing from the map, or mapped to something other than a list, is
                    // treated as having no episodes.
                    val episodes = (map as Map<*, *>)[season] as? List<*> ?: emptyList<Any?>()
                    val selectedSeason = mySelectedIndex as MutableState<String?>
                    scope.item(
                        key = "season_" + season,
                        content =
                            composableLambdaInstance(
                                975660727,
                                true,
                                SeasonHeaderContent(season, episodes, seasons, authFocusRequester, selectedSeason),
                            ) as @Composable LazyItemScope.() -> Unit,
                    )
                    // Episodes are listed only under the selected season
                    if (selectedSeason.value == season) {
                        // An empty selected season shows a single placeholder keyed "empty_" plus
                        // the season instead of episode rows.
                        if (episodes.isEmpty()) {
                            scope.item(key = "empty_" + season, content = SeasonListSingletons.emptyEpisodes)
                        } else {
                            // Adds one row per episode. Keys and content types come from the given
                            // helpers, and ProgressItemContent draws each row with the two episode
                            // callbacks and the two Boolean states.
                            scope.items(
                                episodes.size,
                                ItemKeyProvider(ActionButtons(0), episodes, 24),
                                SwitchFunction(episodes, 24),
                                composableLambdaInstance(
                                    -632812321,
                                    true,
                                    ProgressItemContent(
                                        episodes as List<Map<String, Any?>>,
                                        myPlayingIndex as (Map<String, Any?>) -> Map<String, Any?>?,
                                        lastListIndex as (Map<String, Any?>) -> Unit,
                                        wrapFoc as MutableState<Boolean>,
                                        entityType as MutableState<Boolean>,
                                        1,
                                    ),
                                ) as @Composable LazyItemScope.(Int) -> Unit,
                            )
                        }
                        // The keyless footer follows the selected season's episodes or its
                        // placeholder.
                        scope.item(content = SeasonListSingletons.footer)
                    }
                }
            }

            else -> {
                val enabled = arg as Boolean
                (list as MutableState<Any?>).value = authFocusRequester
                // The held fields feed requestVerification in their declared order: the
                // repository, then pinInput, step, error, busy and pinStep.
                val authRepository = map as AuthRepository
                val selectedState = mySelectedIndex as MutableState<*>
                val playingState = myPlayingIndex as MutableState<*>
                val lastIndexState = lastListIndex as MutableState<*>
                val wrapState = wrapFoc as MutableState<*>
                val entityState = entityType as MutableState<*>
                // Switching on verifies the current PIN. Switching off asks for verification
                // before the lock is disabled.
                if (enabled) {
                    requestVerification(
                        authRepository,
                        selectedState,
                        playingState,
                        lastIndexState,
                        wrapState,
                        entityState,
                        VerificationMode.VERIFY_CURRENT,
                    )
                } else {
                    requestVerification(
                        authRepository,
                        selectedState,
                        playingState,
                        lastIndexState,
                        wrapState,
                        entityState,
                        VerificationMode.VERIFY_FOR_DISABLE,
                    )
                }
            }
        }
    }
}

/**
 * Opens the PIN prompt of the parental switch in mode: clears the typed PIN, the error and the busy
 * flag and sets the step. Turning the lock on with no PIN saved yet asks for a new PIN instead.
 */
@Suppress("UNCHECKED_CAST")
fun requestVerification(
    authRepository: AuthRepository,
    pinInput: MutableState<*>,
    step: MutableState<*>,
    error: MutableState<*>,
    busy: MutableState<*>,
    pinStep: MutableState<*>,
    mode: VerificationMode,
) {
    // For example, switching on while getParentalPin() returns null yields ENTER_NEW.
    // VERIFY_FOR_DISABLE, and VERIFY_CURRENT with a saved PIN, pass through unchanged. Both step
    // and pinStep receive the same value.
    val target = if (mode == VerificationMode.VERIFY_CURRENT && authRepository.getParentalPin() == null) VerificationMode.ENTER_NEW else mode
    (pinInput as MutableState<Any?>).value = ""
    (error as MutableState<Any?>).value = null
    (busy as MutableState<Any?>).value = false
    (step as MutableState<Any?>).value = target
    (pinStep as MutableState<Any?>).value = target
}
