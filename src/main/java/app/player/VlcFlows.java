package app.player;

import channels.BufferOverflow;

import flow.ChannelFlow2;
import flow.MutableStateFlow2;
import flow.SharedFlow2;
import flow.StateFlowKt;

public abstract class VlcFlows {
    public static final MutableStateFlow2 stateFlow = StateFlowKt.mutableStateFlow(0);
    /**
     * No replay, one extra buffer slot, and the oldest event is dropped when the buffer is full,
     * so emitters never suspend.
     */
    public static final SharedFlow2 eventFlow = StateFlowKt.mutableSharedFlow(0, 1, BufferOverflow.DROP_OLDEST);
    public static final ChannelFlow2 eventChannel = new ChannelFlow2(VlcFlows.eventFlow);
}
