/*
 * Function0 that writes a fixed value into one held MutableState, chosen by kind when invoked.
 * Kinds 0, 3, 10 and 12 store null. Kinds 1, 4, 7 and 11 store false. Kinds 2, 5, 8, 9, 13 and 14
 * store true. Kind 6 flips the current Boolean.
 */
package app.ui.screen;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

// Each kind is a separate callback that sets, clears or toggles the same state.
public final class StateResetAction implements Function0 {
    /**
     * Any value outside 0 to 14, such as 15 or -1, reaches the default branch and stores false.
     */
    public final int kind;
    public final MutableState state;

    public StateResetAction(MutableState mutableState, int i) {
        this.kind = i;
        this.state = mutableState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.state.setValue(null);
                return Unit.INSTANCE;
            case 1:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 2:
                this.state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 3:
                this.state.setValue(null);
                return Unit.INSTANCE;
            case 4:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 5:
                this.state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 6:
                // The toggle reads before it writes, so true becomes false and false becomes true.
                // The state must already hold a non-null Boolean for the cast and unboxing.
                MutableState mutableState = this.state;
                mutableState.setValue(Boolean.valueOf(!((Boolean) mutableState.getValue()).booleanValue()));
                return Unit.INSTANCE;
            case 7:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 8:
                this.state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 9:
                this.state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 10:
                this.state.setValue(null);
                return Unit.INSTANCE;
            case 11:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 12:
                this.state.setValue(null);
                return Unit.INSTANCE;
            case 13:
                this.state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 14:
                this.state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            default:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
        }
    }
}
