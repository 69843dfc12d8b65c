/*
 * Wraps a no-argument action in another Function0 whose invoke switches on kind. Every branch
 * makes the same single call, so kind changes behaviour only in whether null is checked. The
 * wrapped action's return value is dropped and Unit.INSTANCE is returned in its place, whatever
 * the action itself returns.
 */
package app.ui.lambdas;

import kotlin.Unit;

/** Forwards to the wrapped action; kinds 4 and 5 tolerate a missing action. */
public final class DelegatingAction implements kotlin.jvm.functions.Function0 {
    /**
     * May be null only for kinds 4 and 5. With any other kind, a null here shows up as a
     * NullPointerException when invoke runs, not when the instance is built.
     */
    public final kotlin.jvm.functions.Function0 action;
    /**
     * Any int is accepted; values outside 0 to 28 fall to the default branch, which behaves like
     * kind 0.
     */
    public final int kind;

    /**
     * Here kind comes first and the action second, the opposite of ConstantArgInvoker, so keep
     * that order when creating instances.
     */
    public DelegatingAction(int i, kotlin.jvm.functions.Function0 action) {

        this.kind = i;
        this.action = action;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // Kinds 0 to 3 call the action without checking it for null.
                this.action.invoke();
                return Unit.INSTANCE;
            case 1:
                this.action.invoke();
                return Unit.INSTANCE;
            case 2:
                this.action.invoke();
                return Unit.INSTANCE;
            case 3:
                this.action.invoke();
                return Unit.INSTANCE;
            // A null action is skipped without error, and Unit.INSTANCE is still returned.
            case 4: {
                // The field is copied to a local before the test, so the value checked is the same
                // value invoked.
                kotlin.jvm.functions.Function0 action = this.action;
                if (action != null) {
                    action.invoke();
                }
                return Unit.INSTANCE;
            }
            case 5: {
                kotlin.jvm.functions.Function0 action = this.action;
                if (action != null) {
                    action.invoke();
                }
                return Unit.INSTANCE;
            }
            // Kinds 6 to 28 repeat the unchecked call of kinds 0 to 3.
            case 6:
                this.action.invoke();
                return Unit.INSTANCE;
            case 7:
                this.action.invoke();
                return Unit.INSTANCE;
            case 8:
                this.action.invoke();
                return Unit.INSTANCE;
            case 9:
                this.action.invoke();
                return Unit.INSTANCE;
            case 10:
                this.action.invoke();
                return Unit.INSTANCE;
            case 11:
                this.action.invoke();
                return Unit.INSTANCE;
            case 12:
                this.action.invoke();
                return Unit.INSTANCE;
            case 13:
                this.action.invoke();
                return Unit.INSTANCE;
            case 14:
                this.action.invoke();
                return Unit.INSTANCE;
            case 15:
                this.action.invoke();
                return Unit.INSTANCE;
            case 16:
                this.action.invoke();
                return Unit.INSTANCE;
            case 17:
                this.action.invoke();
                return Unit.INSTANCE;
            case 18:
                this.action.invoke();
                return Unit.INSTANCE;
            case 19:
                this.action.invoke();
                return Unit.INSTANCE;
            case 20:
                this.action.invoke();
                return Unit.INSTANCE;
            case 21:
                this.action.invoke();
                return Unit.INSTANCE;
            case 22:
                this.action.invoke();
                return Unit.INSTANCE;
            case 23:
                this.action.invoke();
                return Unit.INSTANCE;
            case 24:
                this.action.invoke();
                return Unit.INSTANCE;
            case 25:
                this.action.invoke();
                return Unit.INSTANCE;
            case 26:
                this.action.invoke();
                return Unit.INSTANCE;
            case 27:
                this.action.invoke();
                return Unit.INSTANCE;
            case 28:
                this.action.invoke();
                return Unit.INSTANCE;
            default:
                // A null action throws here, just as it does in the numbered unchecked branches.
                this.action.invoke();
                return Unit.INSTANCE;
        }
    }
}
