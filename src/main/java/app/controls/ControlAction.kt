package app.controls

import app.player.AspectMode
import app.player.VlcController

/** Applies [mode] to the VLC picture once the mode changed; [kind] is not used. */
class ControlAction(private val controller: VlcController, private val mode: AspectMode, private val kind: Int) : () -> Unit {
    override fun invoke() {
        controller.applyAspect(mode)
    }
}
