/*
 * A Function0 that forwards to the wrapped action and always yields Unit. The switch has labelled
 * cases 1 to 28 plus a default, and only mode 19 checks the action for null before calling it.
 */
package app.player.ui;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;

/**
 * Runs the wrapped action under a mode number. Every mode does the same thing: it runs action once
 * and returns Unit.INSTANCE. The mode only picks a branch and never changes the result.
 */
public final class RunAction implements Function0 {

    /**
     * mode is only read by the switch; values above 28 or below 1 use the default branch, which
     * behaves like the numbered ones.
     */
    public final int mode;
    /**
     * action may be null only when mode is 19; every other branch calls it directly, so a null
     * action there throws NullPointerException.
     */
    public final Function0 action;

    /**
     * Argument order is mode first, then action; both are stored without checks.
     */
    public RunAction(int mode, Function0 action) {
        this.mode = mode;
        this.action = action;
    }

    @Override
    public final Object invoke() {
        // Exceptions from action are not caught here; they propagate to whoever invoked this
        // wrapper.
        switch (this.mode) {
            case 28:
                // Each branch calls action once and discards its return value, returning Unit
                // instead.
                this.action.invoke();
                return Unit.INSTANCE;
            case 27:
                this.action.invoke();
                return Unit.INSTANCE;
            case 26:
                this.action.invoke();
                return Unit.INSTANCE;
            case 25:
                this.action.invoke();
                return Unit.INSTANCE;
            case 24:
                this.action.invoke();
                return Unit.INSTANCE;
            case 23:
                this.action.invoke();
                return Unit.INSTANCE;
            case 22:
                this.action.invoke();
                return Unit.INSTANCE;
            case 21:
                this.action.invoke();
                return Unit.INSTANCE;
            case 20:
                this.action.invoke();
                return Unit.INSTANCE;
            // With mode 19 and a null action the call does nothing and still returns Unit.
            case 19: {
                // The action is optional in this mode
                Function0 action = this.action;
                if (action != null) {
                    action.invoke();
                }
                return Unit.INSTANCE;
            }
            case 18:
                this.action.invoke();
                return Unit.INSTANCE;
            case 17:
                this.action.invoke();
                return Unit.INSTANCE;
            case 16:
                this.action.invoke();
                return Unit.INSTANCE;
            case 15:
                this.action.invoke();
                return Unit.INSTANCE;
            case 14:
                this.action.invoke();
                return Unit.INSTANCE;
            case 13:
                this.action.invoke();
                return Unit.INSTANCE;
            case 12:
                this.action.invoke();
                return Unit.INSTANCE;
            case 11:
                this.action.invoke();
                return Unit.INSTANCE;
            case 10:
                this.action.invoke();
                return Unit.INSTANCE;
            case 9:
                this.action.invoke();
                return Unit.INSTANCE;
            case 8:
                this.action.invoke();
                return Unit.INSTANCE;
            case 7:
                this.action.invoke();
                return Unit.INSTANCE;
            case 6:
                this.action.invoke();
                return Unit.INSTANCE;
            case 5:
                this.action.invoke();
                return Unit.INSTANCE;
            case 4:
                this.action.invoke();
                return Unit.INSTANCE;
            case 3:
                this.action.invoke();
                return Unit.INSTANCE;
            case 2:
                this.action.invoke();
                return Unit.INSTANCE;
            case 1:
                this.action.invoke();
                return Unit.INSTANCE;
            // Mode 0 and any unlisted value land here and run action like every numbered case.
            default:
                this.action.invoke();
                return Unit.INSTANCE;
        }
    }
}
