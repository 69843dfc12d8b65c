package app.player.ui

import app.R

/** The tabs of the phone parental categories screen, one per category list. */
enum class ButtonComposablesKt(val labelRes: Int) {
    LIVE(R.string.live),
    Movies(R.string.movies),
    Shows(R.string.series),
}
