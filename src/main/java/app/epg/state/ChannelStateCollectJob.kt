/*
 * Combines the UI state with the active engine into a nullable stream map through
 * RadioCheckSuspendLambda. It drops consecutive values that ChannelKeyMapper(5) reports as
 * equivalent. Each value that remains goes to RadioLockScreenCollector kind 1, which publishes or
 * tears down the radio session.
 */
package app.epg.state

import app.player.PlayerEngine
import app.player.ui.ChannelKeyMapper
import com.rallarex.player.phone.viewmodel.LiveTvViewModel
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged

internal class ChannelStateCollectJob(
        private val model: LiveTvViewModel,
    ) {
        suspend operator fun invoke() {
            combine(model._state, model._activeEngine, RadioCheckSuspendLambda(model, null) as suspend (LiveTvUiState, PlayerEngine) -> Map<String, Any?>?)
                .distinctUntilChanged { old, new -> ChannelKeyMapper(5)(old, new) as Boolean }
                .collect(
                    RadioLockScreenCollector(model, 1)
                )
        }
    }
