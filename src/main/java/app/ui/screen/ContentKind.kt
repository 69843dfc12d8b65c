package app.ui.screen

import app.R

/** The TV home sections; the sidebar lists them in this order, with search after FAVORITES. */
enum class ContentKind(val labelRes: Int) {
    DASHBOARD(R.string.home),
    LIVE(R.string.live),
    MOVIES(R.string.movies),
    SERIES(R.string.series),
    FAVORITES(R.string.favorites),
    EPG(R.string.tv_epg),
    ARCHIVE(R.string.archive),
    MULTIVIEW(R.string.multiview),
    SETTINGS(R.string.settings),
}

/** The sidebar's name for a section: its items, focus requesters and selection are keyed by ContentKind. */
typealias FocusKey = ContentKind
