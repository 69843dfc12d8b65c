/*
 * Wraps a no-argument Kotlin function so that calling the wrapper always yields Unit, whatever the
 * wrapped function returns. A caller builds it once with an int and the function, then may invoke
 * it any number of times, and each invoke runs the function again. The int only picks a switch
 * branch, so it never changes what happens.
 */
package app.player.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// Runs the wrapped action and returns Unit; every variant does the same.
public final class ActionWrapper implements Function0 {
    /**
     * Read only by invoke. Values 0 to 28 match their own case, and any other int, negative ones
     * included, falls to default. The outcome is the same either way.
     */
    public final int variant;
    /**
     * Stored as given with no null check. A null action only shows up when invoke calls it, as a
     * NullPointerException.
     */
    public final Function0 action;

    /**
     * Both arguments go into final fields, so one instance runs the same action for its whole
     * lifetime.
     */
    public ActionWrapper(int i, Function0 action) {
        this.variant = i;
        this.action = action;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i = this.variant;
        Function0 action = this.action;
        // The action's own result is dropped and Unit.INSTANCE is returned in its place; an exception
        // thrown by the action propagates out unchanged.
        switch (i) {
            case 0:
                action.invoke();
                return Unit.INSTANCE;
            case 1:
                action.invoke();
                return Unit.INSTANCE;
            case 2:
                action.invoke();
                return Unit.INSTANCE;
            case 3:
                action.invoke();
                return Unit.INSTANCE;
            case 4:
                action.invoke();
                return Unit.INSTANCE;
            case 5:
                action.invoke();
                return Unit.INSTANCE;
            case 6:
                action.invoke();
                return Unit.INSTANCE;
            case 7:
                action.invoke();
                return Unit.INSTANCE;
            case 8:
                action.invoke();
                return Unit.INSTANCE;
            case 9:
                action.invoke();
                return Unit.INSTANCE;
            case 10:
                action.invoke();
                return Unit.INSTANCE;
            case 11:
                action.invoke();
                return Unit.INSTANCE;
            case 12:
                action.invoke();
                return Unit.INSTANCE;
            case 13:
                action.invoke();
                return Unit.INSTANCE;
            case 14:
                action.invoke();
                return Unit.INSTANCE;
            case 15:
                action.invoke();
                return Unit.INSTANCE;
            case 16:
                action.invoke();
                return Unit.INSTANCE;
            case 17:
                action.invoke();
                return Unit.INSTANCE;
            case 18:
                action.invoke();
                return Unit.INSTANCE;
            case 19:
                action.invoke();
                return Unit.INSTANCE;
            case 20:
                action.invoke();
                return Unit.INSTANCE;
            case 21:
                action.invoke();
                return Unit.INSTANCE;
            case 22:
                action.invoke();
                return Unit.INSTANCE;
            case 23:
                action.invoke();
                return Unit.INSTANCE;
            case 24:
                action.invoke();
                return Unit.INSTANCE;
            case 25:
                action.invoke();
                return Unit.INSTANCE;
            case 26:
                action.invoke();
                return Unit.INSTANCE;
            case 27:
                action.invoke();
                return Unit.INSTANCE;
            case 28:
                action.invoke();
                return Unit.INSTANCE;
            // Catches 29 and above as well as negative variants, and behaves like every numbered
            // case.
            default:
                action.invoke();
                return Unit.INSTANCE;
        }
    }
}
