package app.player.ui

import app.R

/** Order of the phone favorites: as saved, A–Z or Z–A; labelRes names it on the sort chip. */
enum class KeyDismissHandler(val labelRes: Int) {
    RECENT(R.string.sort_recent),
    A_Z(R.string.sort_az),
    Z_A(R.string.sort_za),
}
