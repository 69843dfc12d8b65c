// Stand-in for androidx.compose.material3:material3-window-size-class, which no registry here serves:
// only the members this app calls, with the library's width breakpoints (600 dp, 840 dp).
package androidx.compose.material3.windowsizeclass

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.ui.platform.LocalConfiguration

@RequiresOptIn
annotation class ExperimentalMaterial3WindowSizeClassApi

@Immutable
class WindowWidthSizeClass private constructor(private val value: Int) {
    override fun toString() = when (value) { 0 -> "Compact"; 1 -> "Medium"; else -> "Expanded" }

    companion object {
        val Compact = WindowWidthSizeClass(0)
        val Medium = WindowWidthSizeClass(1)
        val Expanded = WindowWidthSizeClass(2)

        fun fromWidthDp(widthDp: Int) = when {
            widthDp < 600 -> Compact
            widthDp < 840 -> Medium
            else -> Expanded
        }
    }
}

@Immutable
class WindowSizeClass(val widthSizeClass: WindowWidthSizeClass)

/**
 * This stub ignores the activity and reads screenWidthDp, giving no height class, whereas the
 * library measures the activity's window.
 */
@ExperimentalMaterial3WindowSizeClassApi
@Composable
fun calculateWindowSizeClass(activity: Activity): WindowSizeClass =
    WindowSizeClass(WindowWidthSizeClass.fromWidthDp(LocalConfiguration.current.screenWidthDp))
