package app.player

/** A távoli mkv első 64 KB-jából kinyert intro-hossz (mp) és release-név. */
data class Info(val introSeconds: Double, val release: String?)
