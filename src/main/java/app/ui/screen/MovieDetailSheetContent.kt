/*
 * Renders a full-screen dimmed overlay with a centred movie detail panel: a poster on the left,
 * and on the right the title, info chips, director and cast lines, a scrolling overview and action
 * buttons, with a close button pinned to the panel's top-right corner. A Back or Escape key-down
 * caught at the outer box calls onDismiss, and so does the close button. The caller's playState is
 * read and written here as sheetVisible and is also handed to MovieActionButtons, so both share
 * it; whenever it holds true, a ResumeDialog is drawn above the panel. Empty poster, director or
 * cast strings swap out or drop their sections.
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
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.R
import app.theme2.getPalette
import app.theme2.withTonalAlpha
import app.ui2.CupertinoIcon
import coil.compose.AsyncImage

/**
 * FlowRow is still marked experimental, so the opt-in is needed for both chip and button rows.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun MovieDetailSheetContent(
    movieId: Long,
    posterUrl: String,
    title: String,
    director: String,
    cast: String,
    duration: String,
    language: String,
    quality: String,
    year: String,
    overview: String,
    isFavorite: Boolean,
    progress: Float,
    isInWatchlist: Boolean,
    playState: MutableState<Boolean>,
    onPlay: () -> Unit,
    onLongPress: () -> Unit,
    onToggleFavorite: () -> Unit,
    onDismiss: () -> Unit,
    focusRequester: FocusRequester,
    context: Context,
    trailerUrl: String?
) {
    // The panel spans 70% of the overlay's width; its 80% height is set separately below.
    val panelWidthRatio = 0.7f

    // Reads and writes are delegated to playState, so setting false here is seen by the caller and
    // by MovieActionButtons, which holds the same state object.
    var sheetVisible by playState

    // onPreviewKeyEvent sees key events on their way down to the focused child, so this box can
    // take Back and Escape before any button handles them.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.85f))
            .focusGroup()
            .focusProperties { canFocus = false }
            .focusable()
            .onPreviewKeyEvent { event ->
                if (event.nativeKeyEvent.action != android.view.KeyEvent.ACTION_DOWN) return@onPreviewKeyEvent false
                // Only ACTION_DOWN gets this far, so one key press triggers onDismiss once rather
                // than again on release.
                when (event.nativeKeyEvent.keyCode) {
                    // Returning true consumes the key so nothing else also handles it; every other
                    // key returns false and passes on, letting D-pad navigation reach the buttons.
                    android.view.KeyEvent.KEYCODE_BACK, android.view.KeyEvent.KEYCODE_ESCAPE -> {
                        onDismiss()
                        true
                    }
                    else -> false
                }
            },
        contentAlignment = Alignment.Center
    ) {
        // TopStart places the Row, while the close button below sets its own TopEnd alignment
        // inside this same box.
        Box(
            modifier = Modifier
                .fillMaxWidth(panelWidthRatio)
                .fillMaxHeight(0.8f),
            contentAlignment = Alignment.TopStart
        ) {
            // The clip comes before the background so the fill gets rounded corners; the border
            // uses the same 20 dp shape so its outline matches.
            Row(
                modifier = Modifier
                    .fillMaxSize()
                    .clip(RoundedCornerShape(20.dp))
                    .background(Color(0xFF0D0D0D))
                    .border(1.dp, withTonalAlpha(0.08f), RoundedCornerShape(20.dp))
            ) {
                // The poster takes 32% of the panel's width; Crop fills that area without
                // letterboxing.
                Box(
                    modifier = Modifier.fillMaxWidth(0.32f).fillMaxHeight()
                ) {
                    // With an empty URL no image request is made and a flat box with an icon is
                    // shown instead; a non-empty URL that fails to load shows the no_poster
                    // drawable through the error painter.
                    if (posterUrl.isNotEmpty()) {
                        AsyncImage(
                            model = posterUrl,
                            contentDescription = title,
                            modifier = Modifier.fillMaxSize(),
                            placeholder = painterResource(R.drawable.no_poster),
                            error = painterResource(R.drawable.no_poster),
                            contentScale = ContentScale.Crop
                        )
                    } else {
                        Box(
                            modifier = Modifier.fillMaxSize().background(Color(0xFF1A1A1A)),
                            contentAlignment = Alignment.Center
                        ) {
                            CupertinoIcon("\uf66b", size = 64.dp, tint = withTonalAlpha(0.1f))
                        }
                    }
                }

                // weight(1f) gives this column all the width left after the poster.
                Column(
                    modifier = Modifier.weight(1f).fillMaxHeight().padding(28.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = title,
                        color = getPalette().onSurface,
                        fontSize = 26.sp,
                        fontWeight = FontWeight.Bold,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2
                    )

                    Spacer(Modifier.height(14.dp))

                    FlowRow(
                        horizontalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // MovieInfoChips returns a function that is called with the FlowRow scope.
                        // For extra, blanks are dropped before joining: language "EN" and quality
                        // "" give "EN", both set give "EN · HD", and both empty give "".
                        MovieInfoChips(
                            rating = "",
                            releaseDate = year,
                            duration = duration,
                            extra = listOf(language, quality).filter { it.isNotEmpty() }.joinToString(" · ")
                        )(this)
                    }

                    Spacer(Modifier.height(14.dp))

                    // When the director is empty, the row and its spacer are both skipped, so no
                    // stray gap is left.
                    if (director.isNotEmpty()) {
                        Row(
                            verticalAlignment = Alignment.Top
                        ) {
                            Text(
                                text = stringResource(R.string.movie_detail_director_label),
                                color = getPalette().onSurfaceVariant,
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Normal
                            )
                            Text(
                                text = director,
                                color = withTonalAlpha(0.7f),
                                fontSize = 12.sp,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )
                        }
                        Spacer(Modifier.height(4.dp))
                    }

                    // The cast row follows the same rule, but allows two lines and leaves a larger
                    // gap below.
                    if (cast.isNotEmpty()) {
                        Row(
                            verticalAlignment = Alignment.Top
                        ) {
                            Text(
                                text = stringResource(R.string.movie_detail_cast_label),
                                color = getPalette().onSurfaceVariant,
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Normal
                            )
                            Text(
                                text = cast,
                                color = withTonalAlpha(0.7f),
                                fontSize = 12.sp,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 2
                            )
                        }
                        Spacer(Modifier.height(8.dp))
                    }

                    // The scroll state is remembered, so the overview keeps its position across
                    // recompositions while the sheet stays open.
                    val scrollState = rememberScrollState()

                    // weight(1f) hands the overview all the height left in the column, which keeps
                    // the buttons at the bottom; a long text scrolls inside this box instead of
                    // pushing them off the panel.
                    Box(
                        modifier = Modifier.weight(1f)
                    ) {
                        Text(
                            text = overview,
                            modifier = Modifier.fillMaxWidth().verticalScroll(scrollState),
                            color = withTonalAlpha(0.5f),
                            fontSize = 13.sp,
                            lineHeight = 20.sp
                        )
                    }

                    Spacer(Modifier.height(16.dp))

                    // Buttons wrap to a new line with 10 dp spacing when the column is too narrow
                    // to fit them in one row.
                    FlowRow(
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                        verticalArrangement = Arrangement.spacedBy(10.dp)
                    ) {
                        // This is called with the FlowRow scope like the chips above, and it
                        // receives the shared playState and the focusRequester.
                        MovieActionButtons(
                            hasProgress = isFavorite,
                            progress = progress,
                            playState = playState,
                            onPlay = onPlay,
                            focusRequester = focusRequester,
                            trailerUrl = trailerUrl,
                            context = context,
                            isFavorite = isInWatchlist,
                            onToggleFavorite = onToggleFavorite
                        )(this)
                    }
                }
            }

            // This box is declared after the Row, so the close button is drawn on top of the
            // panel's corner.
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = 12.dp, end = 12.dp)
            ) {
                modalCloseButton(onClose = onDismiss)
            }
        }

        // The dialog is declared in the outer box after the panel, so it is layered above it; its
        // last callback only clears the state and calls no action.
        if (sheetVisible) {
            // Each choice closes the prompt before running its action
            ResumeDialog(
                movieId,
                {
                    sheetVisible = false
                    onPlay()
                },
                {
                    sheetVisible = false
                    onLongPress()
                },
                { sheetVisible = false }
            )
        }
    }
}
