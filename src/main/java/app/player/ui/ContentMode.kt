package app.player.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CalendarToday
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.GridView
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.LiveTv
import androidx.compose.material.icons.filled.Movie
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Tv
import androidx.compose.ui.graphics.vector.ImageVector
import app.R

/**
 * The phone home sections, in sidebar order (search follows FAVORITES). The sidebar draws glyph
 * when there is one and icon otherwise.
 */
enum class ContentMode(val labelRes: Int, val icon: ImageVector, val glyph: String?) {
    DASHBOARD(R.string.home, Icons.Filled.Home, null),
    LIVE(R.string.live, Icons.Filled.LiveTv, "\uf881"),
    MOVIES(R.string.movies, Icons.Filled.Movie, "\uf66b"),
    SERIES(R.string.series, Icons.Filled.Tv, "\uf771"),
    FAVORITES(R.string.favorites, Icons.Filled.Favorite, null),
    EPG(R.string.tv_epg, Icons.Filled.CalendarToday, null),
    ARCHIVE(R.string.archive, Icons.Filled.History, null),
    MULTIVIEW(R.string.multiview, Icons.Filled.GridView, null),
    SETTINGS(R.string.settings, Icons.Filled.Settings, null);

    companion object {
        /** The home screen's name for the live TV section. */
        val LIVETV: ContentMode get() = LIVE
    }
}
