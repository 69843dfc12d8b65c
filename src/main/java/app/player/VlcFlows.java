/*
 * Process-wide flows: a state flow that starts at 0, and an event flow exposed read-only through
 * eventChannel.
 */
package app.player;

import kotlinx.coroutines.channels.BufferOverflow;

import kotlinx.coroutines.flow.SharedFlow;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.SharedFlowKt;

public abstract class VlcFlows {
    public static final MutableStateFlow stateFlow = StateFlowKt.MutableStateFlow(0);
    /**
     * No replay and one extra buffer slot with DROP_OLDEST, so emit never suspends and a slow
     * collector sees only the newest pending event.
     */
    public static final MutableSharedFlow eventFlow = SharedFlowKt.MutableSharedFlow(0, 1, BufferOverflow.DROP_OLDEST);
    public static final SharedFlow eventChannel = FlowKt.asSharedFlow(VlcFlows.eventFlow);
}
