/*
 * Decides how to apply a track map when invoked. If both position and duration are positive, it
 * stores the map and the position in the two MutableState holders; otherwise it passes the map
 * straight to onSelect. Both kind values follow the same logic.
 */
package app.player.ui;

import androidx.compose.runtime.MutableState;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class TrackSelectionUpdater implements Function0 {
    public final int kind;
    public final long position;
    public final long duration;

    public final Map tracks;
    public final Function1 onSelect;

    public final MutableState tracksState;
    public final MutableState positionState;

    public TrackSelectionUpdater(long position, long duration, Map map, Function1 onSelect, MutableState mutableState, MutableState mutableState2, int kind) {
        this.kind = kind;
        this.position = position;
        this.duration = duration;
        tracks = map;
        this.onSelect = onSelect;
        tracksState = mutableState;
        positionState = mutableState2;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                // Example: position 12000 with duration 0 fails this test, so onSelect receives
                // the map and neither state holder changes. When the test passes, both holders are
                // written together and onSelect is not called.
                if (position > 0 && duration > 0) {
                    tracksState.setValue(tracks);
                    positionState.setValue(position);
                } else {
                    onSelect.invoke(tracks);
                }
                return Unit.INSTANCE;
            default:
                if (position > 0 && duration > 0) {
                    tracksState.setValue(tracks);
                    positionState.setValue(position);
                } else {
                    onSelect.invoke(tracks);
                }
                return Unit.INSTANCE;
        }
    }
}
