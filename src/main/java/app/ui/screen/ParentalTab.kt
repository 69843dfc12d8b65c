package app.ui.screen

import app.R

/** The tabs of the TV parental categories screen, one per category list. */
enum class ParentalTab(val labelRes: Int) {
    LIVE(R.string.live),
    VOD(R.string.movies),
    SERIES(R.string.series),
}
