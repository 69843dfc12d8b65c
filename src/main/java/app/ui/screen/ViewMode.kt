package app.ui.screen

import app.R

/** Order of the TV favorites: as saved, A–Z or Z–A; labelRes names it on the sort chip. */
enum class ViewMode(val labelRes: Int) {
    RECENT(R.string.sort_recent),
    AZ(R.string.sort_az),
    ZA(R.string.sort_za),
}

/** The mode after mode, wrapping from the last back to the first. */
fun nextSortMode(mode: ViewMode): ViewMode = ViewMode.entries[(mode.ordinal + 1) % ViewMode.entries.size]
