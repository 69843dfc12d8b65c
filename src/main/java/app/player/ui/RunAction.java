package app.player.ui;

import q2.a_2;
import Y1.L_2;

/**
 * Runs the wrapped action under a mode number. Every mode does the same thing: it runs action once
 * and returns L_2.a. The mode only picks a branch and never changes the result.
 */
public final class RunAction implements a_2 {

    public final int mode;
    public final a_2 action;

    public RunAction(int mode, a_2 action) {
        this.mode = mode;
        this.action = action;
    }

    @Override
    public final Object invoke() {
        // Only mode 19 tolerates a null action. Every other mode calls action directly and throws
        // NullPointerException when it is null. That includes values outside 1 to 28, which reach
        // the default branch.
        switch (this.mode) {
            case 28:
                this.action.invoke();
                return L_2.a;
            case 27:
                this.action.invoke();
                return L_2.a;
            case 26:
                this.action.invoke();
                return L_2.a;
            case 25:
                this.action.invoke();
                return L_2.a;
            case 24:
                this.action.invoke();
                return L_2.a;
            case 23:
                this.action.invoke();
                return L_2.a;
            case 22:
                this.action.invoke();
                return L_2.a;
            case 21:
                this.action.invoke();
                return L_2.a;
            case 20:
                this.action.invoke();
                return L_2.a;
            case 19: {
                // The action is optional in this mode
                a_2 action = this.action;
                if (action != null) {
                    action.invoke();
                }
                return L_2.a;
            }
            case 18:
                this.action.invoke();
                return L_2.a;
            case 17:
                this.action.invoke();
                return L_2.a;
            case 16:
                this.action.invoke();
                return L_2.a;
            case 15:
                this.action.invoke();
                return L_2.a;
            case 14:
                this.action.invoke();
                return L_2.a;
            case 13:
                this.action.invoke();
                return L_2.a;
            case 12:
                this.action.invoke();
                return L_2.a;
            case 11:
                this.action.invoke();
                return L_2.a;
            case 10:
                this.action.invoke();
                return L_2.a;
            case 9:
                this.action.invoke();
                return L_2.a;
            case 8:
                this.action.invoke();
                return L_2.a;
            case 7:
                this.action.invoke();
                return L_2.a;
            case 6:
                this.action.invoke();
                return L_2.a;
            case 5:
                this.action.invoke();
                return L_2.a;
            case 4:
                this.action.invoke();
                return L_2.a;
            case 3:
                this.action.invoke();
                return L_2.a;
            case 2:
                this.action.invoke();
                return L_2.a;
            case 1:
                this.action.invoke();
                return L_2.a;
            // Any mode not listed, such as 0 or a negative value, ends here and behaves like the
            // numbered cases.
            default:
                this.action.invoke();
                return L_2.a;
        }
    }
}
