/*
 * Checks the state once on each invocation instead of collecting it, so any re-run when the value
 * changes must come from whoever invokes it. Navigation options come from NavOptionsCallback with
 * index 0.
 */
package navigation

import androidx.compose.runtime.State
import androidx.navigation.NavHostController
import kotlinx.coroutines.CoroutineScope

/** Navigates to "start" once the observed value is set, unless already there. */
class StartDestinationRedirect(
    private val navController: NavHostController,
    private val state: State<String?>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (state.value != null) {
            if (navController.currentDestination?.route != "start") {
                navController.navigate("start", NavOptionsCallback(navController, 0))
            }
        }
    }
}
