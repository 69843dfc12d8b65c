package state

import androidx.compose.runtime.staticCompositionLocalOf
import app.auth.AuthRepository

/** What the navigation graph checks before it shows a list's screens. */
class AppState(val authRepository: AuthRepository) {
    /** A list is open. */
    val hasOpenList: Boolean get() = authRepository.getUserInfoSnapshot() != null
}

val LocalAppState = staticCompositionLocalOf<AppState> { error("AppState not provided") }
