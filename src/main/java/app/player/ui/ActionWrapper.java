package app.player.ui;

import Y1.L_2;
import q2.a_2;

// Runs the wrapped action and returns Unit; every variant does the same.
public final class ActionWrapper implements a_2 {
    /**
     * The variant is stored but changes nothing: every value, including ones above 28 or negative,
     * runs the action the same way.
     */
    public final int variant;
    public final a_2 action;

    /**
     * The action is not checked here; a null action fails only when invoke runs.
     */
    public ActionWrapper(int i, a_2 action) {
        this.variant = i;
        this.action = action;
    }

    /**
     * Each call runs the action once more; nothing guards against repeat calls.
     */
    @Override // q2.a_2
    public final Object invoke() {
        int i = this.variant;
        a_2 action = this.action;
        // The action's own result is dropped and L_2.a is returned in its place; an exception
        // thrown by the action propagates out unchanged.
        switch (i) {
            case 0:
                action.invoke();
                return L_2.a;
            case 1:
                action.invoke();
                return L_2.a;
            case 2:
                action.invoke();
                return L_2.a;
            case 3:
                action.invoke();
                return L_2.a;
            case 4:
                action.invoke();
                return L_2.a;
            case 5:
                action.invoke();
                return L_2.a;
            case 6:
                action.invoke();
                return L_2.a;
            case 7:
                action.invoke();
                return L_2.a;
            case 8:
                action.invoke();
                return L_2.a;
            case 9:
                action.invoke();
                return L_2.a;
            case 10:
                action.invoke();
                return L_2.a;
            case 11:
                action.invoke();
                return L_2.a;
            case 12:
                action.invoke();
                return L_2.a;
            case 13:
                action.invoke();
                return L_2.a;
            case 14:
                action.invoke();
                return L_2.a;
            case 15:
                action.invoke();
                return L_2.a;
            case 16:
                action.invoke();
                return L_2.a;
            case 17:
                action.invoke();
                return L_2.a;
            case 18:
                action.invoke();
                return L_2.a;
            case 19:
                action.invoke();
                return L_2.a;
            case 20:
                action.invoke();
                return L_2.a;
            case 21:
                action.invoke();
                return L_2.a;
            case 22:
                action.invoke();
                return L_2.a;
            case 23:
                action.invoke();
                return L_2.a;
            case 24:
                action.invoke();
                return L_2.a;
            case 25:
                action.invoke();
                return L_2.a;
            case 26:
                action.invoke();
                return L_2.a;
            case 27:
                action.invoke();
                return L_2.a;
            case 28:
                action.invoke();
                return L_2.a;
            default:
                action.invoke();
                return L_2.a;
        }
    }
}
