package app.ui.lambdas;

import Y1.L_2;

/** Invokes the callback with a fixed argument chosen by kind. */
public final class ConstantArgInvoker implements q2.a_2 {
    public final int kind;
    public final q2.l_2 callback;

    public ConstantArgInvoker(q2.l_2 callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        // Kinds 0 and 1 pass a Long, and the others pass an Integer or a String. The callback set
        // up for each kind must accept that boxed type.
        switch (this.kind) {
            case 0:
                this.callback.invoke(Long.valueOf(10000));
                return L_2.a;
            case 1:
                this.callback.invoke(Long.valueOf(-10000));
                return L_2.a;
            case 2:
                this.callback.invoke(Integer.valueOf(1));
                return L_2.a;
            case 3:
                this.callback.invoke(Integer.valueOf(-1));
                return L_2.a;
            case 4:
                this.callback.invoke(Integer.valueOf(1));
                return L_2.a;
            case 5:
                this.callback.invoke(Integer.valueOf(-1));
                return L_2.a;
            case 6:
                this.callback.invoke("");
                return L_2.a;
            case 7:
                this.callback.invoke("");
                return L_2.a;
            case 8:
                this.callback.invoke(Integer.valueOf(2));
                return L_2.a;
            case 9:
                // The literal 0 is autoboxed to an Integer, the same type as Integer.valueOf(0).
                this.callback.invoke(0);
                return L_2.a;
            case 10:
                this.callback.invoke(Integer.valueOf(1));
                return L_2.a;
            // Any kind above 10 or below 0 lands here and passes an empty String.
            default:
                this.callback.invoke("");
                return L_2.a;
        }
    }
}
