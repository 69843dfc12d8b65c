package app.ui.screen

/** An entry of the TV search grid: a HeaderItem or a live, movie or series result. */
sealed class HomeSection
