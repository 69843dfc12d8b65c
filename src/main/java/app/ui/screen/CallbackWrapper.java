/*
 * Adapts a no-argument callback to Kotlin's Function0 so it can be passed where a lambda returning
 * Unit is expected. The wrapper holds the callback and a variant number fixed at construction, and
 * each call to invoke forwards to the callback once and returns Unit.INSTANCE.
 */
package app.ui.screen;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CallbackWrapper implements Function0 {
    // Picks which of the merged bodies runs.
    public final int variant;
    public final Function0 $onFetch;

    /**
     * The int becomes the variant and the Function0 becomes the callback that every invoke
     * forwards to. A null callback is stored as given, so invoke then throws NullPointerException.
     */
    public CallbackWrapper(int i5, Function0 function0) {
        this.variant = i5;
        this.$onFetch = function0;
    }

    @Override
    public final Object invoke() {
        // Any variant value reaches a branch that calls $onFetch exactly once and returns
        // Unit.INSTANCE, including values outside 0 to 7, which fall to default.
        switch (this.variant) {
            case 0:
                {
                    this.$onFetch.invoke();
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    this.$onFetch.invoke();
                    return Unit.INSTANCE;
                }
            case 2:
                {
                    this.$onFetch.invoke();
                    return Unit.INSTANCE;
                }
            case 3:
                {
                    this.$onFetch.invoke();
                    return Unit.INSTANCE;
                }
            case 4:
                {
                    this.$onFetch.invoke();
                    return Unit.INSTANCE;
                }
            case 5:
                {
                    this.$onFetch.invoke();
                    return Unit.INSTANCE;
                }
            case 6:
                {
                    this.$onFetch.invoke();
                    return Unit.INSTANCE;
                }
            case 7:
                {
                    this.$onFetch.invoke();
                    return Unit.INSTANCE;
                }
            default:
                {
                    this.$onFetch.invoke();
                    return Unit.INSTANCE;
                }
        }
    }
}
