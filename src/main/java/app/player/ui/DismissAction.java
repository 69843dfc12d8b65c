/*
 * Closes a piece of UI state and runs a callback, with the variant choosing the order and the
 * value written. Cases 0, 1, 6 and any unlisted variant clear the state to false before the
 * callback, so a callback that reads the state already sees false. Cases 2 to 4 run the callback
 * first and then clear the state through MultiViewScreenKt.setBooleanState. Case 5 runs the
 * callback and then sets the state to true, not false.
 */
package app.player.ui;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class DismissAction implements Function0 {
    public final int variant;
    public final Function0 onConfirm;
    public final MutableState state;

    public DismissAction(Function0 action, MutableState mutableState, int i) {
        this.variant = i;
        this.onConfirm = action;
        this.state = mutableState;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                this.state.setValue(Boolean.FALSE);
                this.onConfirm.invoke();
                break;
            case 1:
                this.state.setValue(Boolean.FALSE);
                this.onConfirm.invoke();
                break;
            case 2:
                this.onConfirm.invoke();
                // In cases 2 to 4, if onConfirm throws, the state is left unchanged because the
                // clear comes after the callback.
                MultiViewScreenKt.setBooleanState(this.state, false);
                break;
            case 3:
                this.onConfirm.invoke();
                MultiViewScreenKt.setBooleanState(this.state, false);
                break;
            case 4:
                this.onConfirm.invoke();
                MultiViewScreenKt.setBooleanState(this.state, false);
                break;
            case 5:
                this.onConfirm.invoke();
                this.state.setValue(Boolean.TRUE);
                break;
            case 6:
                this.state.setValue(Boolean.FALSE);
                this.onConfirm.invoke();
                break;
            default:
                this.state.setValue(Boolean.FALSE);
                this.onConfirm.invoke();
                break;
        }
        return Unit.INSTANCE;
    }
}
