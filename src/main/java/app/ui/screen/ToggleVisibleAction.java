/*
 * No-argument callback that passes a captured MutableState and true to LiveTvScreenKt.assignFlag,
 * then increments a captured MutableIntState by one. Branch 0 and every other branch do exactly
 * the same thing, so the branch number has no effect on the outcome.
 */
package app.ui.screen;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

public final class ToggleVisibleAction implements kotlin.jvm.functions.Function0 {
    public final int branch;
    public final MutableState visible;
    public final MutableIntState counter;

    public ToggleVisibleAction(MutableState mutableState, MutableIntState mutableIntState, int i) {
        this.branch = i;
        this.visible = mutableState;
        this.counter = mutableIntState;
    }

    @Override
    public final Object invoke() {
        switch (this.branch) {
            case 0: {
                LiveTvScreenKt.assignFlag(visible, true);
                MutableIntState mutableIntState = counter;
                // The increment happens unconditionally on every call, so a count of 2 becomes 3
                // no matter what assignFlag did.
                mutableIntState.setIntValue(mutableIntState.getIntValue() + 1);
                return kotlin.Unit.INSTANCE;
            }
            default: {
                LiveTvScreenKt.assignFlag(visible, true);
                MutableIntState mutableIntState = counter;
                mutableIntState.setIntValue(mutableIntState.getIntValue() + 1);
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
