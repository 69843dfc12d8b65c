package app.player.ui

import com.rallarex.player.phone.viewmodel.LiveTvViewModel

/** Bound reference to toggleFavorite on one of the two LiveTvViewModel types. */
class FavoriteToggleRef(private val receiver: Any, private val variant: Int) : (Map<String, Any?>) -> Unit {
    override fun invoke(p1: Map<String, Any?>) {
        // The variant must match the receiver's type, or the cast throws ClassCastException.
        when (variant) {
            0 -> (receiver as LiveTvViewModel).toggleFavorite(p1)
            else -> (receiver as com.rallarex.player.ui.viewmodel.LiveTvViewModel).toggleFavorite(p1)
        }
    }
}
