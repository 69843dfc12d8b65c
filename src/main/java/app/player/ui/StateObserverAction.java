package app.player.ui;

import androidx.compose.runtime.MutableState;

import app.ui.screen.HomeScreenComponents;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

/**
 * Function0 that reports the current Boolean in the state to onChange. Both variants pass the same
 * value, including null if the state holds one.
 */
public final class StateObserverAction implements Function0 {
    public final int variant;
    public final Function1 onChange;
    public final MutableState state;

    public StateObserverAction(Function1 function1, MutableState mutableState, int i) {
        this.variant = i;
        this.onChange = function1;
        this.state = mutableState;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                this.onChange.invoke((Boolean) this.state.getValue());
                break;
            default:
                float f = HomeScreenComponents.topBarHeight;
                this.onChange.invoke((Boolean) this.state.getValue());
                break;
        }
        return Unit.INSTANCE;
    }
}
