package app.player

import app.R

/** Picture scaling modes both engines cycle through; labelRes names the mode on the aspect pill. */
enum class AspectMode(val labelRes: Int) {
    FIT(R.string.aspect_fit),
    FILL(R.string.aspect_fill),
    WIDE(R.string.aspect_wide),
    ZOOM_4_3(R.string.aspect_zoom_4_3),
    ZOOM_16_9(R.string.aspect_zoom_16_9),
}
