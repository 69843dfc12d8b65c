/*
 * Registers three destinations, start, preload and home, on a navigation graph, in a TV variant
 * and a phone variant. Each builder is a function object that the navigation host calls with its
 * graph builder. Preload and home compose their screens only when isRouteReady passes for that
 * route with its flag; otherwise the destination composes nothing. Each callback gets its own
 * index: TV uses 0 to 3 and phone uses 4 to 7.
 */
package navigation

import androidx.compose.runtime.remember
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import app.player.ui.HomeScreen as PhoneHomeScreen
import app.player.ui.PhoneStartScreen
import app.ui.screen.HomeScreenComponents.HomeScreen
import app.ui.screen.PreloadScreen
import app.ui.screen.StartScreen
import state.AppState
import transitions.NavTransition

class TvNavGraphBuilder(
    private val navController: NavHostController,
    private val preloadState: AppState,
) : (NavGraphBuilder) -> Unit {

    override fun invoke(builder: NavGraphBuilder) {
        // Only the TV start route sets an enter transition; every other route keeps the host's
        // defaults.
        builder.composable(route = "start", enterTransition = NavTransition(16)) {
            // Keyed on navController, so the same callback survives recomposition and is rebuilt
            // only if the controller changes.
            val callback = remember(navController) { NavCallback(navController, 0) }
            StartScreen(callback, null)
        }

        builder.composable(
            route = "preload",
        ) {
            // The flag passed here is false for preload and true for home.
            if (isRouteReady(navController, preloadState, "preload", false)) {
                val firstCallback = remember(navController) { NavCallback(navController, 1) }
                val secondCallback = remember(navController) { NavCallback(navController, 2) }
                PreloadScreen(firstCallback, secondCallback)
            }
        }

        builder.composable(
            route = "home",
        ) {
            if (isRouteReady(navController, preloadState, "home", true)) {
                val callback = remember(navController) { NavCallback(navController, 3) }
                HomeScreen(callback)
            }
        }
    }
}

class PhoneNavGraphBuilder(
    private val navController: NavHostController,
    private val preloadState: AppState,
) : (NavGraphBuilder) -> Unit {

    /**
     * Mirrors the TV graph with phone screens and no start transition.
     */
    override fun invoke(builder: NavGraphBuilder) {
        builder.composable(route = "start") {
            val callback = remember(navController) { NavCallback(navController, 4) }
            PhoneStartScreen(callback)
        }

        builder.composable(
            route = "preload",
        ) {
            if (isRouteReady(navController, preloadState, "preload", false)) {
                val firstCallback = remember(navController) { NavCallback(navController, 5) }
                val secondCallback = remember(navController) { NavCallback(navController, 6) }
                PreloadScreen(firstCallback, secondCallback)
            }
        }

        builder.composable(
            route = "home",
        ) {
            if (isRouteReady(navController, preloadState, "home", true)) {
                val callback = remember(navController) { NavCallback(navController, 7) }
                PhoneHomeScreen(callback)
            }
        }
    }
}
