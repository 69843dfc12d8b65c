/*
 * Drag callback for a seek bar. It turns the pointer's x position into a fraction of the bar
 * width, clamps it to 0..1, stores it in the shared progress state and then notifies onDrag. Both
 * kinds run the same steps.
 */
package app.player.ui;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.input.pointer.PointerInputChange;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.ranges.RangesKt;

public final class SeekDragChangeHandler implements Function2 {
    public final int kind;
    public final long widthDp;
    public final Function0 onDrag;
    public final MutableState widthPx;
    public final MutableState progress;

    public SeekDragChangeHandler(long j, Function0 action, MutableState mutableState, MutableState mutableState2, int i) {
        this.kind = i;
        this.widthDp = j;
        this.onDrag = action;
        this.widthPx = mutableState;
        this.progress = mutableState2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                PointerInputChange change = (PointerInputChange) obj;
                ((Float) obj2).getClass();
                float j = PointerPositions.pointerX(change);
                // Nothing is stored and onDrag is not called while the guard value is 0 or less.
                if (this.widthDp > 0) {
                    // Example: x 150 over a width of 600 gives 0.25; x -20 gives 0 and x 700 gives
                    // 1.
                    this.progress.setValue(Float.valueOf(RangesKt.coerceIn(j / ((Number) this.widthPx.getValue()).intValue(), 0.0f, 1.0f)));
                    this.onDrag.invoke();
                }
                break;
            default:
                PointerInputChange change2 = (PointerInputChange) obj;
                ((Float) obj2).getClass();
                float j2 = PointerPositions.pointerX(change2);
                if (this.widthDp > 0) {
                    this.progress.setValue(Float.valueOf(RangesKt.coerceIn(j2 / ((Number) this.widthPx.getValue()).intValue(), 0.0f, 1.0f)));
                    this.onDrag.invoke();
                }
                break;
        }
        return Unit.INSTANCE;
    }
}
