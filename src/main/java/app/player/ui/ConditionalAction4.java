/*
 * Chooses between two reactions when invoked. The fallback runs only if condition is true and
 * bypass is false, and in every other case the callback receives the stored string.
 */
package app.player.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ConditionalAction4 implements Function0 {
    public final boolean condition;
    public final boolean bypass;
    public final Function1 callback;
    public final String value;
    public final Function0 fallback;

    public ConditionalAction4(boolean z, boolean z2, Function1 function1, String str, Function0 action) {
        this.condition = z;
        this.bypass = z2;
        this.callback = function1;
        this.value = str;
        this.fallback = action;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Example: condition true and bypass true calls callback(value). Condition false with
        // either bypass also calls callback(value). Only true/false runs fallback.
        if (this.condition && !this.bypass) {
            this.fallback.invoke();
        } else {
            this.callback.invoke(this.value);
        }
        return Unit.INSTANCE;
    }
}
