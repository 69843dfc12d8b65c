/*
 * Turns a MutableIntState into a no-argument action whose effect on that state depends on kind.
 * Most kinds hand the state to ComposeHelpersKt.incrementIntState with a step of 1. Kind 4 resets
 * a value of 3 to 0, and kinds 5 to 7 flip between one fixed index and -1. The setIntValue writes
 * are snapshot state changes, so Compose recomposes whatever reads the state.
 */
package app.ui.lambdas;

import kotlin.Unit;

import navigation.ComposeHelpersKt;

import androidx.compose.runtime.MutableIntState;

/** Updates an int state: increments, resets, or toggles a selection to the given index. */
public final class CounterAction implements kotlin.jvm.functions.Function0 {
    public final MutableIntState counterState;
    public final int kind;

    /**
     * The state comes first and kind second; the reference is stored, not copied, so the state is
     * shared with whoever created it.
     */
    public CounterAction(MutableIntState mutableIntState, int i) {

        this.kind = i;
        this.counterState = mutableIntState;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // Kinds 0 to 3, 8 to 11 and every kind outside 0 to 11 make this same call; only
                // kinds 4 to 7 differ.
                ComposeHelpersKt.incrementIntState(this.counterState, 1);
                return Unit.INSTANCE;
            case 1:
                ComposeHelpersKt.incrementIntState(this.counterState, 1);
                return Unit.INSTANCE;
            case 2:
                ComposeHelpersKt.incrementIntState(this.counterState, 1);
                return Unit.INSTANCE;
            case 3:
                ComposeHelpersKt.incrementIntState(this.counterState, 1);
                return Unit.INSTANCE;
            case 4: {
                MutableIntState state = this.counterState;
                // Only the value 3 is reset: 2 stays 2 and 4 stays 4, so larger values are not
                // brought back into range.
                if (state.getIntValue() == 3) {
                    state.setIntValue(0);
                }
                return Unit.INSTANCE;
            }
            case 5: {
                MutableIntState state = this.counterState;
                // Toggles index 2: from 2 the state goes to -1, and from any other value,
                // including -1 and 0, it goes to 2.
                state.setIntValue(state.getIntValue() == 2 ? -1 : 2);
                return Unit.INSTANCE;
            }
            case 6: {
                MutableIntState state = this.counterState;
                // Same toggle for index 0: 0 becomes -1, while 1 or -1 becomes 0.
                state.setIntValue(state.getIntValue() == 0 ? -1 : 0);
                return Unit.INSTANCE;
            }
            case 7: {
                MutableIntState state = this.counterState;
                // Same toggle for index 1; from another index such as 2 it goes straight to 1,
                // replacing the current value without passing through -1.
                state.setIntValue(state.getIntValue() == 1 ? -1 : 1);
                return Unit.INSTANCE;
            }
            case 8:
                ComposeHelpersKt.incrementIntState(this.counterState, 1);
                return Unit.INSTANCE;
            case 9:
                ComposeHelpersKt.incrementIntState(this.counterState, 1);
                return Unit.INSTANCE;
            case 10:
                ComposeHelpersKt.incrementIntState(this.counterState, 1);
                return Unit.INSTANCE;
            case 11:
                ComposeHelpersKt.incrementIntState(this.counterState, 1);
                return Unit.INSTANCE;
            default:
                ComposeHelpersKt.incrementIntState(this.counterState, 1);
                return Unit.INSTANCE;
        }
    }
}
