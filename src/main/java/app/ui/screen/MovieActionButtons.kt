/*
 * Renders a movie's action buttons into the caller's FlowRow: a play or resume button filled to
 * the given progress, a trailer button when a URL exists, and a favorites toggle. All inputs are
 * fixed at construction, and invoke runs within the passed FlowRowScope, so the buttons flow with
 * the caller's other row content.
 */
package app.ui.screen

import android.content.Context
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.res.stringResource
import app.player.ui.ConditionalAction
import app.player.ui.ContextStringAction
import com.rallarex.player.R

@OptIn(ExperimentalLayoutApi::class)
internal class MovieActionButtons(
    private val hasProgress : Boolean,
    private val progress : Float,
    private val playState : MutableState<Boolean>,
    private val onPlay : () -> Unit,
    private val focusRequester : FocusRequester,
    private val trailerUrl : String?,
    private val context : Context,
    private val isFavorite : Boolean,
    private val onToggleFavorite : () -> Unit,
) { @Composable operator fun invoke(scope: FlowRowScope) = with(scope) {
    val label = stringResource(if (hasProgress) R.string.resume else R.string.play)
    // Only this button gets focusRequester, so the caller's focus request lands here. Each click
    // builds a fresh ConditionalAction from hasProgress, onPlay, playState and 1, then invokes it.
    modalButtonWithProgress(
            text  = label,
            icon  = Icons.Filled.PlayArrow,
            fill  = progress,
            onClick = { ConditionalAction(hasProgress, onPlay, playState, 1).invoke() },
            focusRequester = focusRequester,
        )

        if (trailerUrl != null) {
            modalButton("Trailer", Icons.Filled.PlayArrow, false, onClick = { ContextStringAction(context, trailerUrl, 2).invoke() })
        }

    // isFavorite is a constructor value, so the filled heart and the active state change only when
    // the caller recomposes with a new value after onToggleFavorite runs.
    modalButton(stringResource(R.string.favorites), if (isFavorite) Icons.Filled.Favorite else Icons.Filled.FavoriteBorder, false, active = isFavorite, onClick = onToggleFavorite)
} }
