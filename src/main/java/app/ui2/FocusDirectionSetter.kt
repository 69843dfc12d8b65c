/*
 * Focus-properties callback that points one focus direction at a target requester: direction 0
 * sets the down neighbour, any other value sets up.
 */
package app.ui2

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

class FocusDirectionSetter(private val target: FocusRequester, private val direction: Int) :
    (FocusProperties) -> Unit {
    override fun invoke(p: FocusProperties) {
        when (direction) {
            0 -> p.down = target
            else -> p.up = target
        }
    }
}
