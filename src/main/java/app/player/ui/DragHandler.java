/*
 * Drag callback that turns a drag delta into a new value and passes it to whatever function
 * $offsetState holds at that moment.
 */
package app.player.ui;

import androidx.compose.runtime.State;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class DragHandler implements Function2 {
    public final float $dragScale;
    public final State<? extends Function1> $offsetState;
    public final State<? extends Number> $valueState;

    public DragHandler(float f, State<? extends Function1> state, State<? extends Number> state2) {
        this.$dragScale = f;
        this.$offsetState = state;
        this.$valueState = state2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The delta is negated, divided by $dragScale and added to the current value. With value
        // 10, delta 20 and scale 4, the function receives 10 - 5 = 5. A scale of 0 gives an
        // infinite or NaN value.
        this.$offsetState.getValue().invoke(Float.valueOf((-((Number) obj2).floatValue()) / this.$dragScale) + this.$valueState.getValue().floatValue());
        return Unit.INSTANCE;
    }
}
