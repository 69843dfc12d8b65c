/*
 * One function object whose kind picks the behaviour: some kinds install a focus exit handler,
 * others build fade transitions, return a grid span of 5, read a key from a map as a string, or
 * pass the argument through. Each kind that installs a handler points it at another kind that
 * answers FocusRequester.Cancel for any direction. The argument is cast to the type its kind
 * expects, so a mismatched argument throws ClassCastException.
 */
package app.ui2

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.core.EaseOut
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.layout.Placeable

/**
 * Shared function object for focus exits, content transitions, grid spans and map key lookups,
 * selected by [kind].
 */
@OptIn(ExperimentalComposeUiApi::class)
class FocusAndTransitionLambda(val kind: Int) : (Any?) -> Any? {
    /**
     * Kinds not matched below, such as 29, fall to the else branch.
     */
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            (p1 as FocusProperties).exit = FocusAndTransitionLambda(1) as (FocusDirection) -> FocusRequester
            Unit
        }
        28 -> {
            // A missing key or a null value yields an empty string; a value of 42 yields "42".
            val categoryId = (p1 as Map<*, *>)["category_id"]?.toString().orEmpty()
            categoryId
        }
        27, 26, 3, 1 -> {
            val direction = p1 as androidx.compose.ui.focus.FocusDirection
            // The direction is cast but not consulted.
            androidx.compose.ui.focus.FocusRequester.Cancel
        }
        25 -> {
            (p1 as FocusProperties).exit = FocusAndTransitionLambda(27) as (FocusDirection) -> FocusRequester
            Unit
        }
        24 -> {
            (p1 as FocusProperties).exit = FocusAndTransitionLambda(26) as (FocusDirection) -> FocusRequester
            Unit
        }
        23 -> {
            (p1 as FocusProperties).exit = FocusAndTransitionLambda(22) as (FocusDirection) -> FocusRequester
            Unit
        }
        22 -> {
            val direction = p1 as androidx.compose.ui.focus.FocusDirection
            androidx.compose.ui.focus.FocusRequester.Cancel
        }
        21, 19 -> {
            val categoryId = (p1 as Map<*, *>)["category_id"]?.toString().orEmpty()
            categoryId
        }
        20 -> {
            // Only checks that the argument is a Map and returns Unit.
            p1 as Map<*, *>
            Unit
        }
        16 -> {
            (p1 as FocusProperties).exit = FocusAndTransitionLambda(18) as (FocusDirection) -> FocusRequester
            Unit
        }
        18 -> {
            val direction = p1 as androidx.compose.ui.focus.FocusDirection
            androidx.compose.ui.focus.FocusRequester.Cancel
        }
        17 -> {
            val direction = p1 as androidx.compose.ui.focus.FocusDirection
            androidx.compose.ui.focus.FocusRequester.Cancel
        }
        15 -> {
            (p1 as FocusProperties).exit = FocusAndTransitionLambda(17) as (FocusDirection) -> FocusRequester
            Unit
        }
        9, 10 -> {
            p1 as AnimatedContentTransitionScope<*>
            // Both fades last 400 ms and run together.
            fadeIn(tween(400)) togetherWith fadeOut(tween(400))
        }
        13 -> {
            p1 as LazyGridItemSpanScope
            // Every item asks for a span of 5.
            GridItemSpan(5)
        }
        12 -> {
            val categoryId = (p1 as Map<*, *>)["category_id"]?.toString().orEmpty()
            categoryId
        }
        11 -> {
            // Same lookup as the category kinds, on the stream_id key.
            val streamId = (p1 as Map<*, *>)["stream_id"]?.toString().orEmpty()
            streamId
        }
        8 -> {
            p1 as AnimatedContentTransitionScope<*>
            fadeIn(tween(800)) togetherWith fadeOut(tween(800))
        }
        14 -> {
            p1 as AnimatedContentTransitionScope<*>
            // The old content fades out within 90 ms; the new content waits 90 ms, then fades in
            // over 200 ms, finishing at 290 ms, so the two fades do not overlap.
            fadeIn(tween(200, delayMillis = 90, easing = EaseOut)) togetherWith fadeOut(tween(durationMillis = 90, easing = EaseOut))
        }
        2 -> {
            (p1 as FocusProperties).exit = FocusAndTransitionLambda(3) as (FocusDirection) -> FocusRequester
            Unit
        }
        7 -> {
            p1
        }
        6 -> {
            // Places nothing and evaluates to Unit.
            val scope = p1 as Placeable.PlacementScope
        }
        5 -> {
            val matchResult = p1 as MatchResult
            // Returns the whole matched text, not a group; matching \d+ in "ab12" gives "12".
            matchResult.value
        }
        4 -> {
            val intValue = p1 as Int
            intValue
        }
        else -> {
            // Fallback behaves like kind 13.
            p1 as LazyGridItemSpanScope
            GridItemSpan(5)
        }
    }
}
