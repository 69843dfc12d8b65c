package app.player;

import kotlinx.coroutines.channels.BufferOverflow;

import flow.ChannelFlow2;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public abstract class VlcFlows {
    public static final MutableStateFlow stateFlow = StateFlowKt.mutableStateFlow(0);
    /**
     * No replay, one extra buffer slot, and the oldest event is dropped when the buffer is full,
     * so emitters never suspend.
     */
    public static final MutableSharedFlow eventFlow = StateFlowKt.mutableSharedFlow(0, 1, BufferOverflow.DROP_OLDEST);
    public static final ChannelFlow2 eventChannel = new ChannelFlow2(VlcFlows.eventFlow);
}
