/*
 * Adds a movie's action buttons to the enclosing FlowRow: a play or resume button that shows
 * progress, a trailer button only when a trailer URL is given, and a favorite toggle. Each click
 * handler is remembered against its inputs, so recomposition reuses the same handler object until
 * one of those inputs changes.
 */
package app.player.ui

import com.rallarex.player.R
import android.content.Context
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun FlowRowScope.MovieActionRow(
    resume: Boolean,
    weight: Float,
    stateHolder: MutableState<Any?>,
    onPlay: () -> Unit,
    trailerUrl: String?,
    context: Context,
    favorite: Boolean,
    onFavorite: () -> Unit,
) {
    // Only the play button receives the weight, so it can stretch within its row while the other
    // buttons do not.
    ModalButtonWithProgress(
        if (resume) {
            stringResource(R.string.movies_resume)
        } else {
            stringResource(R.string.movies_play)
        },
        null,
        Icons.Filled.PlayArrow,
        weight,
        remember(resume, stateHolder, onPlay) {
            // A new handler is built whenever resume, stateHolder or onPlay changes, so a caller
            // that passes a fresh onPlay lambda on every recomposition also gets a fresh handler
            // every time.
            PlayClickHandler(
                resume,
                onPlay,
                stateHolder,
                0,
            )
        },
    )
    // When trailerUrl is null the trailer button is left out entirely, not shown disabled.
    if (trailerUrl != null) {
        ModalButton(
            "Trailer",
            Icons.Filled.PlayArrow,
            false,
            onClick = remember(context, trailerUrl) {
                TrailerClickHandler(
                    context,
                    trailerUrl,
                    0,
                )
            },
        )
    }
    // The favorite flag is used twice, once to choose the filled or outlined icon and once as a
    // separate argument.
    ModalButton(
        stringResource(R.string.common_favorito),
        if (favorite) {
            Icons.Filled.Favorite
        } else {
            Icons.Filled.FavoriteBorder
        },
        false,
        favorite,
        onFavorite,
    )
}
