/*
 * Handles two live-TV callbacks by kind: kind 0 builds the disposable-effect handler for the view
 * model. Any other kind treats the argument as a channel map, clears the preview and then selects
 * that channel.
 */
package app.ui.screen

import androidx.compose.runtime.DisposableEffectScope
import app.player.ui.DisposableEffectHandler
import com.rallarex.player.ui.viewmodel.LiveTvViewModel

class LiveTvLambda (
    val viewModel: LiveTvViewModel,
    val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            p1 as DisposableEffectScope
            DisposableEffectHandler(viewModel, 5)
        }
        else -> {
            val p = p1 as Map<String, Any?>
            viewModel.clearPreview()
            viewModel.selectChannel(p)
            Unit
        }
    }
}
