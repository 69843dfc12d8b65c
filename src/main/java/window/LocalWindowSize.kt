package window

import androidx.compose.material3.windowsizeclass.WindowSizeClass
import androidx.compose.runtime.staticCompositionLocalOf
import app.playlist.PlaylistAccess

/** The window size class MainActivity provides; reading it outside that provider throws. */
val LocalWindowSize = staticCompositionLocalOf<WindowSizeClass> { PlaylistAccess(14).invoke() as WindowSizeClass }
