/*
 * Draws a full-screen dimmed overlay for one series. It centres a rounded panel with the backdrop
 * image on the left and, on the right, the title, info chips, labelled text rows, action buttons
 * and an episode area. The episode area shows a spinner, an empty message or a lazy episode list.
 * The caller owns every piece of state through the constructor: `focusState` is written when focus
 * changes, `seasonsState` is read to decide whether an `EpisodeActionDialog` covers the panel, and
 * a lambda clears it again. `selectedEpisodeState` and `selectedSeasonIdState` are passed on to
 * the list builder and the dialog. `invoke` must run inside composition, because it uses
 * `remember` and composable calls.
 */
package app.ui.screen

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.player.KeySelectHandler
import app.player.ui.ClearStateCallback
import app.player.ui.ContextStringAction
import androidx.compose.material3.Text as TextHelper
import app.theme2.getPalette as hudPreviewItemSelect
import app.theme2.onColorFor as themeColor
import app.theme2.withTonalAlpha
import coil.compose.AsyncImage

/**
 * Holds the inputs for one detail overlay, and `invoke` turns them into UI. Strings are tested
 * only for emptiness, except `trailerUrl`, which is tested for null. `seasonMap` is checked only
 * for null and is never passed on, while `episodeList` and `episodeMap` go unchanged to
 * `seriesEpisodeListContent`.
 */
class SeriesDetailSheetContent(
    val focusRequester: FocusRequester,
    val onDismiss: () -> Unit,
    val focusState: MutableState<Boolean>,
    val backdropUrl: String,
    val title: String,
    val loading: Boolean,
    val seasonMap: Map<*, *>?,
    val episodeList: List<*>,
    val episodeMap: Map<*, *>,
    val onEpisodeClick: (Any?) -> Unit,
    val onPlayEpisode: (Any?) -> Unit,
    val subtitle: String,
    val meta: String,
    val overview: String,
    val rating: String,
    val duration: String,
    val trailerUrl: String?,
    val context: Context,
    val favorite: Boolean,
    val onFavoriteClick: () -> Unit,
    val listFocusRequester: FocusRequester,
    val selectedEpisodeState: MutableState<Any?>,
    val seasonsState: MutableState<Map<*, *>?>,
    val selectedSeasonIdState: MutableState<Long>,
    val onSeasonChange: (Any?) -> Unit,
) {
    /**
     * Composes the whole overlay each time it is called, and reads the constructor values and the
     * current `.value` of the passed states.
     */
    @Composable
    operator fun invoke() {
        // Remembered with no key, so one lambda lasts for the whole composition. It copies only
        // `isFocused`, not `hasFocus`, into the caller's `focusState`.
        val function1 = remember { { fs: FocusState -> focusState.value = fs.isFocused } }
        // Forces the outer group to be focusable whatever the surrounding defaults are.
        val function12 = remember { { p: FocusProperties -> p.canFocus = true } }
        val function0 = this.onDismiss
        // Keyed on the dismiss callback, so a new `onDismiss` builds a new handler. The cast gives
        // it the `(KeyEvent) -> Boolean` shape that `onPreviewKeyEvent` needs, and as a preview
        // handler it sees keys before any child does.
        val function13 = remember(function0) { KeySelectHandler(28, function0) as (KeyEvent) -> Boolean }
        // The order of the modifiers matters. The requester sits ahead of `focusable()`, so a
        // `requestFocus` on `focusRequester` lands on this overlay box, and the 0.85-alpha black
        // background dims whatever lies underneath.
        Box(
            modifier =
                Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = 0.85f))
                    .onFocusChanged(function1)
                    .focusGroup()
                    .focusProperties(function12)
                    .focusRequester(this.focusRequester)
                    .focusable()
                    .onPreviewKeyEvent(function13),
            contentAlignment = Alignment.Center,
        ) {
            // Sizes the panel to 75% of the width and 85% of the height. It is a Box so that the
            // close button can be stacked on top of the Row.
            Box(modifier = Modifier.fillMaxWidth(0.75f).fillMaxHeight(0.85f)) {
                // Clips to a 20dp rounded shape and draws the border with the same shape, so the
                // border follows the clipped corners.
                Row(
                    modifier =
                        Modifier
                            .fillMaxSize()
                            .clip(RoundedCornerShape(20.dp))
                            .background(themeColor(0xFF0D0D0D))
                            .border(1.dp, withTonalAlpha(0.08f), RoundedCornerShape(20.dp)),
                ) {
                    // Makes the image column 28% of the panel width. Its dark background shows
                    // wherever the image does not cover.
                    Box(
                        modifier =
                            Modifier
                                .fillMaxWidth(0.28f)
                                .fillMaxHeight()
                                .background(themeColor(0xFF1A1A1A)),
                    ) {
                        // Turns an empty URL into a null model, so no request is made. One
                        // resource painter serves as both placeholder and error image, and Crop
                        // fills the column without letterboxing.
                        val str = this@SeriesDetailSheetContent.backdropUrl.ifEmpty { null }
                        AsyncImage(
                            str,
                            this@SeriesDetailSheetContent.title,
                            Modifier.fillMaxSize(),
                            painterResource(2131230724),
                            painterResource(2131230724),
                            contentScale = ContentScale.Crop,
                        )
                    }
                    // `weight(1f)` gives this column all the width the image column leaves.
                    Column(modifier = Modifier.weight(1f).fillMaxHeight()) {
                        // Pads the header on three sides only, because the spacer and divider
                        // below supply the bottom gap.
                        Column(modifier = Modifier.padding(start = 24.dp, top = 24.dp, end = 24.dp)) {
                            // Lets a long title wrap to two lines and then end in an ellipsis.
                            TextHelper(
                                text = this@SeriesDetailSheetContent.title,
                                color = hudPreviewItemSelect().textPrimary,
                                fontSize = 24.sp,
                                fontWeight = FontWeight.Normal,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 2,
                            )
                            Spacer(Modifier.height(10.dp))
                            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                                val str2 = this@SeriesDetailSheetContent.rating
                                // The rating is compared as a string, so "0" hides the star chip
                                // while "0.0" or "0,0" still shows it.
                                if (str2.isNotEmpty() && str2 != "0") {
                                    InfoChip(str2, Color(0xFFFFC107), Icons.Filled.Star)
                                }
                                val str3 = this@SeriesDetailSheetContent.duration
                                // Shows the duration chip for any non-empty string, in the muted
                                // tonal colour with no icon.
                                if (str3.isNotEmpty()) {
                                    InfoChip(str3, withTonalAlpha(0.54f))
                                }
                            }
                            val str4 = this@SeriesDetailSheetContent.subtitle
                            // Shows the subtitle as a label taken from a string resource followed
                            // by the value, cut to one line. The 8dp spacer appears only when the
                            // row does.
                            if (str4.isNotEmpty()) {
                                Spacer(Modifier.height(8.dp))
                                Row {
                                    TextHelper(
                                        text = stringResource(2131821702),
                                        color = hudPreviewItemSelect().accent,
                                        fontSize = 11.sp,
                                        fontWeight = FontWeight.Normal,
                                    )
                                    TextHelper(
                                        text = str4,
                                        color = withTonalAlpha(0.7f),
                                        fontSize = 11.sp,
                                        overflow = TextOverflow.Ellipsis,
                                        maxLines = 1,
                                    )
                                }
                            }
                            val str5 = this@SeriesDetailSheetContent.meta
                            // Shows the meta row the same way, but `weight(1f)` on the value keeps
                            // it inside the width the label leaves, so it can wrap to two lines.
                            if (str5.isNotEmpty()) {
                                Spacer(Modifier.height(3.dp))
                                Row {
                                    TextHelper(
                                        text = stringResource(2131821701),
                                        color = hudPreviewItemSelect().accent,
                                        fontSize = 11.sp,
                                        fontWeight = FontWeight.Normal,
                                    )
                                    TextHelper(
                                        text = str5,
                                        modifier = Modifier.weight(1f),
                                        color = withTonalAlpha(0.7f),
                                        fontSize = 11.sp,
                                        overflow = TextOverflow.Ellipsis,
                                        maxLines = 2,
                                    )
                                }
                            }
                            val str6 = this@SeriesDetailSheetContent.overview
                            // Shows the overview at 0.4 alpha, cut to two lines, with a 17sp line
                            // height.
                            if (str6.isNotEmpty()) {
                                Spacer(Modifier.height(6.dp))
                                TextHelper(
                                    text = str6,
                                    color = withTonalAlpha(0.4f),
                                    fontSize = 12.sp,
                                    lineHeight = 17.sp,
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 2,
                                )
                            }
                            Spacer(Modifier.height(10.dp))
                            Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                                val str7 = this@SeriesDetailSheetContent.trailerUrl
                                // Only null hides the trailer button, so an empty `trailerUrl`
                                // still produces one.
                                if (str7 != null) {
                                    val playArrow = Icons.Filled.PlayArrow
                                    val context = this@SeriesDetailSheetContent.context
                                    // Keyed on the context and the URL, so the click action is
                                    // rebuilt only when one of them changes.
                                    val obj4 =
                                        remember(context, str7) {
                                            ContextStringAction(context, str7, 3) as () -> Unit
                                        }
                                    ActionButton("Trailer", playArrow, false, onClick = obj4)
                                }
                                // `favorite` chooses between the filled and outlined heart and is
                                // also passed to `ActionButton` as its fourth argument.
                                val boolean = this@SeriesDetailSheetContent.favorite
                                val imageVector =
                                    if (boolean) {
                                        Icons.Filled.Favorite
                                    } else {
                                        Icons.Filled.FavoriteBorder
                                    }
                                ActionButton(
                                    stringResource(2131821703),
                                    imageVector,
                                    false,
                                    boolean,
                                    this@SeriesDetailSheetContent.onFavoriteClick,
                                )
                            }
                        }
                        // Draws a 1dp faint divider with 12dp above and below, between the header
                        // and the episode area.
                        Spacer(Modifier.height(12.dp))
                        Box(
                            modifier =
                                Modifier
                                    .fillMaxWidth()
                                    .height(1.dp)
                                    .background(withTonalAlpha(0.06f)),
                        )
                        Spacer(Modifier.height(12.dp))
                        // Copies the values into locals so they can serve as `remember` keys and
                        // be captured by the list builder.
                        val loading = this@SeriesDetailSheetContent.loading
                        val episodeList = this@SeriesDetailSheetContent.episodeList
                        val episodeMap = this@SeriesDetailSheetContent.episodeMap
                        val onEpisodeClick = this@SeriesDetailSheetContent.onEpisodeClick
                        val onplayepisode = this@SeriesDetailSheetContent.onPlayEpisode
                        // Checks the cases in order. While `loading` is true the spinner shows
                        // even if `seasonMap` is set, and only after loading does a null
                        // `seasonMap` show the centred message.
                        if (loading) {
                            Box(
                                modifier = Modifier.fillMaxWidth().weight(1f),
                                contentAlignment = Alignment.Center,
                            ) {
                                CircularProgressIndicator(
                                    modifier = Modifier.size(24.dp),
                                    color = hudPreviewItemSelect().accent,
                                    strokeWidth = 2.dp,
                                )
                            }
                        } else if (this@SeriesDetailSheetContent.seasonMap == null) {
                            Box(
                                modifier = Modifier.fillMaxWidth().weight(1f),
                                contentAlignment = Alignment.Center,
                            ) {
                                TextHelper(
                                    text = stringResource(2131821431),
                                    color = withTonalAlpha(0.45f),
                                    fontSize = 13.sp,
                                    textAlign = TextAlign.Center,
                                )
                            }
                        } else {
                            // `weight(1f)` makes the list fill the height left under the header.
                            // `focusGroup` groups the list items for focus traversal.
                            val modifier13 =
                                Modifier
                                    .weight(1f)
                                    .padding(horizontal = 16.dp)
                                    .focusGroup()
                            // The builder is rebuilt only when the list, the map or one of the two
                            // callbacks changes. The focus requester and the three states are
                            // captured as they were at the last rebuild.
                            val function15 =
                                remember(episodeList, episodeMap, onEpisodeClick, onplayepisode) {
                                    seriesEpisodeListContent(
                                        episodeList,
                                        episodeMap,
                                        this@SeriesDetailSheetContent.listFocusRequester,
                                        this@SeriesDetailSheetContent.selectedEpisodeState,
                                        onEpisodeClick,
                                        onplayepisode,
                                        this@SeriesDetailSheetContent.seasonsState,
                                        this@SeriesDetailSheetContent.selectedSeasonIdState,
                                    ) as LazyListScope.() -> Unit
                                }
                            // Hands the remembered builder straight to `LazyColumn` as its
                            // content, so items are produced lazily from `episodeList`.
                            LazyColumn(modifier = modifier13, content = function15)
                        }
                    }
                }
                // Declared after the Row inside the panel Box, so the close button draws on top of
                // the panel's top-right corner.
                Box(
                    modifier =
                        Modifier
                            .align(Alignment.TopEnd)
                            .padding(top = 12.dp, end = 12.dp),
                ) {
                    // Reuses `onDismiss`, the same callback the key handler was built from.
                    CloseButton(this@SeriesDetailSheetContent.onDismiss)
                }
            }
            // The dialog is a sibling of the panel inside the dimmed Box, so it draws over the
            // panel. Reading `seasonsState.value` here subscribes this composition, so a change to
            // the state adds or removes the dialog on the next recomposition.
            val seasonsState = this@SeriesDetailSheetContent.seasonsState
            val map = seasonsState.value
            if (map != null) {
                // Reads the selected season id at composition time and passes it to the dialog as
                // a plain Long.
                val longValue = this@SeriesDetailSheetContent.selectedSeasonIdState.value
                val onplayepisode = this@SeriesDetailSheetContent.onPlayEpisode
                // Keyed on the play callback and the current map, so a new map yields a new
                // callback object.
                val obj12 =
                    remember(onplayepisode, map) {
                        ClearStateCallback(onplayepisode, map, seasonsState, 2) as () -> Unit
                    }
                val onSeasonChange = this@SeriesDetailSheetContent.onSeasonChange
                // Built the same way from `onSeasonChange`, with its own integer argument, and
                // keyed on that callback and the map.
                val obj14 =
                    remember(onSeasonChange, map) {
                        ClearStateCallback(onSeasonChange, map, seasonsState, 3) as () -> Unit
                    }
                // Remembered with no key. Setting the state to null makes the `map != null` check
                // fail on the next composition, which removes the dialog.
                val rememberedValueIn = remember { { seasonsState.value = null } }
                // Passes the dialog the season id, the play and season-change callbacks built from
                // the current map, and the lambda that clears the state.
                EpisodeActionDialog(longValue, obj12, obj14, rememberedValueIn)
            }
        }
    }
}
