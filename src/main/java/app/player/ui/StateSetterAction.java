/*
 * A click-style callback that writes a fixed value into one MutableState, chosen by kind from 29
 * numbered cases and a default. Most kinds store TRUE or FALSE. Kinds 1 and 2 store the integer 1,
 * kinds 19 and 22 store null, and kinds 3 and 11 go through setBooleanState with false instead of
 * writing directly. The state's type is not checked, so the caller must pair each kind with a
 * state that holds the matching value type.
 */
package app.player.ui;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class StateSetterAction implements Function0 {
    public final int kind;
    /**
     * Shared with the composables that read it; each write schedules recomposition of those
     * readers.
     */
    public final MutableState state;

    public StateSetterAction(MutableState state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0 -> this.state.setValue(Boolean.TRUE);
            case 1 -> this.state.setValue(Integer.valueOf(1));
            case 2 -> this.state.setValue(Integer.valueOf(1));
            case 3 -> MultiViewScreenKt.setBooleanState(this.state, false);
            case 4 -> this.state.setValue(Boolean.FALSE);
            case 5 -> this.state.setValue(Boolean.FALSE);
            case 6 -> this.state.setValue(Boolean.FALSE);
            case 7 -> this.state.setValue(Boolean.TRUE);
            case 8 -> this.state.setValue(Boolean.TRUE);
            case 9 -> this.state.setValue(Boolean.TRUE);
            case 10 -> this.state.setValue(Boolean.FALSE);
            case 11 -> MultiViewScreenKt.setBooleanState(this.state, false);
            case 12 -> this.state.setValue(Boolean.FALSE);
            case 13 -> this.state.setValue(Boolean.FALSE);
            case 14 -> this.state.setValue(Boolean.FALSE);
            case 15 -> this.state.setValue(Boolean.TRUE);
            case 16 -> this.state.setValue(Boolean.TRUE);
            case 17 -> this.state.setValue(Boolean.TRUE);
            case 18 -> this.state.setValue(Boolean.TRUE);
            case 19 -> this.state.setValue(null);
            case 20 -> this.state.setValue(Boolean.TRUE);
            case 21 -> this.state.setValue(Boolean.FALSE);
            case 22 -> this.state.setValue(null);
            // This case casts the current value to Boolean, so its state must hold a non-null
            // Boolean.
            case 23 -> {
                // only clears the flag when it is currently set
                if ((Boolean) this.state.getValue()) {
                    this.state.setValue(Boolean.FALSE);
                }
            }
            case 24 -> this.state.setValue(Boolean.TRUE);
            case 25 -> this.state.setValue(Boolean.FALSE);
            case 26 -> this.state.setValue(Boolean.FALSE);
            case 27 -> this.state.setValue(Boolean.TRUE);
            case 28 -> this.state.setValue(Boolean.FALSE);
            // Any kind above 28, or any negative kind, lands here and stores TRUE.
            default -> this.state.setValue(Boolean.TRUE);
        }
        return Unit.INSTANCE;
    }
}
