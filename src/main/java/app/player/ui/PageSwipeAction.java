/*
 * Ends a horizontal drag gesture. It compares the accumulated offset with the threshold, steps the
 * page index forward or back with wrap-around, and always resets the offset to zero.
 */
package app.player.ui;

import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableIntState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PageSwipeAction implements Function0 {
    public final MutableFloatState offsetState;
    public final MutableIntState pageIndexState;
    /**
     * Must be positive, because the index step takes a remainder by it and zero would throw
     * ArithmeticException.
     */
    public final int pageCount;
    public final float swipeThreshold;

    public PageSwipeAction(float swipeThreshold, int pageCount, MutableFloatState offsetState, MutableIntState pageIndexState) {
        this.swipeThreshold = swipeThreshold;
        this.pageCount = pageCount;
        this.offsetState = offsetState;
        this.pageIndexState = pageIndexState;
    }

    @Override
    public final Object invoke() {
        MutableFloatState mutableFloatState = this.offsetState;
        float floatValue = mutableFloatState.getFloatValue();
        float f = this.swipeThreshold;
        int i = this.pageCount;
        MutableIntState mutableIntState = this.pageIndexState;
        // A drag past the threshold moves one page forward or back, wrapping around.
        if (floatValue < -f) {
            // Left drag: with 5 pages, index 4 becomes (4 + 1) % 5 = 0.
            mutableIntState.setIntValue((mutableIntState.getIntValue() + 1) % i);
        } else if (mutableFloatState.getFloatValue() > f) {
            // Adding pageCount before the remainder keeps the result non-negative; with 5 pages,
            // index 0 becomes (0 - 1 + 5) % 5 = 4.
            mutableIntState.setIntValue(((mutableIntState.getIntValue() - 1) + i) % i);
        }
        // Reset on every call, so the next drag starts from zero even when neither threshold was
        // passed.
        mutableFloatState.setFloatValue(0.0f);
        return Unit.INSTANCE;
    }
}
