package transitions

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.navigation.NavBackStackEntry
import app.cast.SelectorFunction

/** A destination's enter transition, picked by [kind] from the shared transition selectors. */
class NavTransition(private val kind: Int) : (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition {
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition =
        SelectorFunction(kind).invoke(scope) as EnterTransition
}
