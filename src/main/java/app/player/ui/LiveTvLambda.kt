/*
 * Callback with two uses chosen by kind: 0 returns a disposable-effect handler for the view model,
 * and any other value selects the channel given as a map.
 */
package app.player.ui

import androidx.compose.runtime.DisposableEffectScope
import com.rallarex.player.phone.viewmodel.LiveTvViewModel

internal class LiveTvLambda(
    private val viewModel: LiveTvViewModel,
    private val kind: Int
) : Function1<Any, Any> {

    override fun invoke(p1: Any): Any {
        if (kind == 0) {
            p1 as DisposableEffectScope
            return DisposableEffectHandler(viewModel, 0)
        } else {
            viewModel.selectChannel(p1 as Map<String, Any?>)
            return Unit
        }
    }
}
