/*
 * Wraps the activity's adaptive layout in a composition that provides an AppState built from the
 * given repository, so navigation below it can read that state through LocalAppState.
 */
package ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import app.auth.AuthRepository
import com.rallarex.player.AdaptiveLayoutContent
import com.rallarex.player.MainActivity
import state.AppState
import state.LocalAppState

/** The activity's layout, with the list session of [authRepository] that its navigation checks. */
@Composable
fun AuthContent(authRepository: AuthRepository) {
    // The cast throws unless this composition runs inside MainActivity.
    val activity = LocalContext.current as MainActivity
    // Keyed on the repository, so recompositions keep one AppState until a different repository is
    // passed.
    val appState = remember(authRepository) { AppState(authRepository) }
    CompositionLocalProvider(LocalAppState provides appState) {
        // Keyed on the activity, so the layout object is built once per activity and then invoked
        // on each recomposition.
        remember(activity) { AdaptiveLayoutContent(activity) }.invoke()
    }
}
