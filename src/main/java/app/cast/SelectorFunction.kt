/*
 * Packs many one-argument lambdas into one class: the selector chosen at construction picks the
 * body that invoke runs on the untyped value. The bodies cover regex group extraction, hex
 * formatting of bytes, episode fields, language and type tests on video maps, navigation
 * transitions and popUpTo options. Each body casts value to the type it expects, so a mismatched
 * argument throws ClassCastException.
 */
package app.cast

import androidx.compose.animation.EnterTransition
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.PopUpToBuilder
import app.playlist.Episode
import app.ui.NoOpCallback
import navigation.TransitionSpec

class SelectorFunction(private val selector: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? = when (selector) {
        // Returns the first capture group, so the regex needs at least one group.
        0 -> (value as MatchResult).groupValues[1]
        1 -> "%02x".format(value as Byte)
        2 -> (value as Episode).season
        3 -> (value as Episode).episode
        // Masking with 0xff formats the byte as unsigned; for example, -1 becomes ff.
        4 -> "%02x".format((value as Byte).toInt() and 0xff)
        5 -> value?.toString().orEmpty()
        6 -> "%02x".format((value as Byte).toInt() and 0xff)
        // Matches only Hungarian trailers; cases 8 to 10 loosen this to any Hungarian entry,
        // English trailers and any trailer.
        7 -> (value as Map<*, *>).let { video ->
            video["iso_639_1"]?.toString() == "hu" && video["type"]?.toString() == "Trailer"
        }
        8 -> (value as Map<*, *>)["iso_639_1"]?.toString() == "hu"
        9 -> (value as Map<*, *>).let { video ->
            video["iso_639_1"]?.toString() == "en" && video["type"]?.toString() == "Trailer"
        }
        10 -> (value as Map<*, *>)["type"]?.toString() == "Trailer"
        11 -> true
        12 -> TransitionSpec.enterTransition
        13 -> TransitionSpec.exitTransition
        14 -> TransitionSpec.enterTransition
        15 -> TransitionSpec.exitTransition
        16 -> EnterTransition.None
        // Pops the back stack up to and including start.
        17 -> (value as NavOptionsBuilder).popUpTo("start") { inclusive = true }
        // Marks an existing popUpTo target as removed too, and returns Unit as the lambda result.
        18 -> {
            (value as PopUpToBuilder).inclusive = true
            Unit
        }
        19 -> (value as NavOptionsBuilder).popUpTo("preload") { inclusive = true }
        20 -> (value as NavOptionsBuilder).popUpTo("preload") { inclusive = true }
        21 -> {
            (value as PopUpToBuilder).inclusive = true
            Unit
        }
        22 -> {
            (value as PopUpToBuilder).inclusive = true
            Unit
        }
        23 -> (value as NavOptionsBuilder).popUpTo("home") { inclusive = true }
        24 -> {
            (value as PopUpToBuilder).inclusive = true
            Unit
        }
        25 -> {
            (value as PopUpToBuilder).inclusive = true
            Unit
        }
        26 -> {
            (value as PopUpToBuilder).inclusive = true
            Unit
        }
        27 -> (value as NavOptionsBuilder).popUpTo("start") { inclusive = true }
        28 -> {
            (value as PopUpToBuilder).inclusive = true
            Unit
        }
        else -> (value as NavOptionsBuilder).popUpTo("preload", NoOpCallback(2) as PopUpToBuilder.() -> Unit)
    }
}
