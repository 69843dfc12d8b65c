package app.player.ui

/** The screen edge a VerticalEdgeSlider sits on. */
enum class EdgeSide { START, END }
