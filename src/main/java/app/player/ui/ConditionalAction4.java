package app.player.ui;

import Y1.L_2;
import q2.a_2;
import q2.l_2;

public final class ConditionalAction4 implements a_2 {
    public final boolean condition;
    public final boolean bypass;
    public final l_2 callback;
    public final String value;
    public final a_2 fallback;

    public ConditionalAction4(boolean z, boolean z2, l_2 function1, String str, a_2 action) {
        this.condition = z;
        this.bypass = z2;
        this.callback = function1;
        this.value = str;
        this.fallback = action;
    }

    @Override // q2.a_2
    public final Object invoke() {
        // The fallback runs only when condition is true and bypass false. The other three
        // combinations pass value, possibly null, to the callback.
        if (this.condition && !this.bypass) {
            this.fallback.invoke();
        } else {
            this.callback.invoke(this.value);
        }
        return L_2.a;
    }
}
