/*
 * Zero-argument callback whose behaviour is picked by $r8$classId. Ids 0 and 1 are identical: when
 * $enabled is true they set the held state to true, otherwise they run $action. Any other id runs
 * $action only when $enabled is true and the held PlayerState has no error.
 */
package app.player.ui;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import app.player.PlayerState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ConditionalAction implements Function0 {
    public final int $r8$classId;
    public final Function0 $action;
    public final boolean $enabled;
    /**
     * The runtime type depends on the id. It must be a MutableState for ids 0 and 1, and a State
     * holding a PlayerState for other ids. A mismatch throws ClassCastException only when invoke
     * runs, not at construction.
     */
    public final State<?> $stateHolder;

    public ConditionalAction(boolean z, Function0 action, State state, int i) {
        this.$r8$classId = i;
        this.$enabled = z;
        this.$action = action;
        this.$stateHolder = state;
    }

    @Override
    public final Object invoke() {
        switch (this.$r8$classId) {
            case 0:
                if (this.$enabled) {
                    ((MutableState) this.$stateHolder).setValue(Boolean.TRUE);
                } else {
                    this.$action.invoke();
                }
                return Unit.INSTANCE;
            case 1:
                if (this.$enabled) {
                    ((MutableState) this.$stateHolder).setValue(Boolean.TRUE);
                } else {
                    this.$action.invoke();
                }
                return Unit.INSTANCE;
            default:
                if (this.$enabled && !((PlayerState) this.$stateHolder.getValue()).hasError) {
                    this.$action.invoke();
                }
                return Unit.INSTANCE;
        }
    }
}
