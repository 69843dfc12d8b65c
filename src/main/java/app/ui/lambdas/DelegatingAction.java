package app.ui.lambdas;

import Y1.L_2;

/** Forwards to the wrapped action; kinds 4 and 5 tolerate a missing action. */
public final class DelegatingAction implements q2.a_2 {
    /**
     * May be null only for kinds 4 and 5. Every other kind calls it directly and throws
     * NullPointerException when it is null.
     */
    public final q2.a_2 action;
    public final int kind;

    public DelegatingAction(int i, q2.a_2 action) {

        this.kind = i;
        this.action = action;
    }

    @Override
    public final Object invoke() {
        // Apart from the null check in kinds 4 and 5, every kind does the same thing. Kinds above
        // 28 and negative kinds reach the default branch and behave like the listed ones.
        switch (this.kind) {
            case 0:
                this.action.invoke();
                return L_2.a;
            case 1:
                this.action.invoke();
                return L_2.a;
            case 2:
                this.action.invoke();
                return L_2.a;
            case 3:
                this.action.invoke();
                return L_2.a;
            // A null action is skipped without error, and L_2.a is still returned.
            case 4: {
                q2.a_2 action = this.action;
                if (action != null) {
                    action.invoke();
                }
                return L_2.a;
            }
            // Same null tolerance as kind 4.
            case 5: {
                q2.a_2 action = this.action;
                if (action != null) {
                    action.invoke();
                }
                return L_2.a;
            }
            case 6:
                this.action.invoke();
                return L_2.a;
            case 7:
                this.action.invoke();
                return L_2.a;
            case 8:
                this.action.invoke();
                return L_2.a;
            case 9:
                this.action.invoke();
                return L_2.a;
            case 10:
                this.action.invoke();
                return L_2.a;
            case 11:
                this.action.invoke();
                return L_2.a;
            case 12:
                this.action.invoke();
                return L_2.a;
            case 13:
                this.action.invoke();
                return L_2.a;
            case 14:
                this.action.invoke();
                return L_2.a;
            case 15:
                this.action.invoke();
                return L_2.a;
            case 16:
                this.action.invoke();
                return L_2.a;
            case 17:
                this.action.invoke();
                return L_2.a;
            case 18:
                this.action.invoke();
                return L_2.a;
            case 19:
                this.action.invoke();
                return L_2.a;
            case 20:
                this.action.invoke();
                return L_2.a;
            case 21:
                this.action.invoke();
                return L_2.a;
            case 22:
                this.action.invoke();
                return L_2.a;
            case 23:
                this.action.invoke();
                return L_2.a;
            case 24:
                this.action.invoke();
                return L_2.a;
            case 25:
                this.action.invoke();
                return L_2.a;
            case 26:
                this.action.invoke();
                return L_2.a;
            case 27:
                this.action.invoke();
                return L_2.a;
            case 28:
                this.action.invoke();
                return L_2.a;
            default:
                this.action.invoke();
                return L_2.a;
        }
    }
}
