package navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder
import state.AppState

/**
 * The navigation steps the screens of both graphs call; [id] names the step. The screen being left
 * is taken off the back stack, so back never returns to it.
 */
class NavCallback(private val navController: NavHostController, private val id: Int) : () -> Unit {
    override fun invoke() {
        when (id) {
            // A list was opened on the start screen: load it.
            0, 4 -> navController.navigate("preload") { popUpTo("start") { inclusive = true } }
            // Loading finished.
            1, 5 -> navController.navigate("home") { popUpTo("preload") { inclusive = true } }
            // The account was refused while loading: back to the lists.
            2, 6 -> navController.navigate("start") { popUpTo("preload") { inclusive = true } }
            // Logout from home.
            else -> navController.navigate("start") { popUpTo("home") { inclusive = true } }
        }
    }
}

/** Navigation options by [kind]; 0 clears the whole back stack. */
class NavOptionsCallback(private val navController: NavHostController, private val kind: Int) : (NavOptionsBuilder) -> Unit {
    override fun invoke(builder: NavOptionsBuilder) {
        builder.popUpTo(navController.graph.id) { inclusive = true }
    }
}

/**
 * True when [route] may be shown. A route that [needsList] is shown only while a list is open (it
 * is not, for example, after the list was closed or the process restored); otherwise it sends the
 * user to start and returns false.
 */
@Composable
fun isRouteReady(navController: NavHostController, state: AppState, route: String, needsList: Boolean): Boolean {
    if (!needsList || state.hasOpenList) return true
    LaunchedEffect(route) {
        navController.navigate("start") { popUpTo(route) { inclusive = true } }
    }
    return false
}
