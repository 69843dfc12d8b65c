package app.player.ui

/** An entry of the phone search grid: a HeaderItem or a live, movie or series result. */
sealed class ContentListItem
