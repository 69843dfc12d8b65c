/*
 * Single-position counterpart of SeekDragChangeHandler. It takes an offset, turns its x into a
 * 0..1 fraction of the bar width, stores it in progress and calls onDragEnd, but only when the
 * duration is positive. Both kinds behave the same.
 */
package app.player.ui;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.geometry.Offset;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import kotlin.ranges.RangesKt;

public final class SeekDragHandler implements Function1 {
    public final int kind;
    public final long durationMs;
    public final Function0 onDragEnd;
    public final MutableState widthPx;
    public final MutableState progress;

    public SeekDragHandler(long j, Function0 action, MutableState mutableState, MutableState mutableState2, int i) {
        this.kind = i;
        this.durationMs = j;
        this.onDragEnd = action;
        this.widthPx = mutableState;
        this.progress = mutableState2;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                float j = PointerPositions.offsetX(obj);
                // With a zero or negative duration there is nothing to seek, so neither the
                // progress state nor the callback is touched.
                if (this.durationMs > 0) {
                    // The width is read as an int at call time. For example, x 300 on a 1200-pixel
                    // bar stores 0.25.
                    this.progress.setValue(Float.valueOf(RangesKt.coerceIn(j / ((Number) this.widthPx.getValue()).intValue(), 0.0f, 1.0f)));
                    this.onDragEnd.invoke();
                    break;
                }
                break;
            default:
                float j2 = PointerPositions.offsetX(obj);
                if (this.durationMs > 0) {
                    this.progress.setValue(Float.valueOf(RangesKt.coerceIn(j2 / ((Number) this.widthPx.getValue()).intValue(), 0.0f, 1.0f)));
                    this.onDragEnd.invoke();
                    break;
                }
                break;
        }
        return Unit.INSTANCE;
    }
}
