/*
 * Wraps a no-argument callback so it can be passed as a Function0. invoke runs it and returns
 * Unit, whatever variant was given.
 */
package app.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class IndexedAction implements Function0 {
    public final int variant;
    public final Function0 $onComplete;

    public IndexedAction(int variant, Function0 onComplete) {
        this.variant = variant;
        this.$onComplete = onComplete;
    }

    @Override
    public final Object invoke() {
        // Every variant runs the wrapped callback the same way.
        this.$onComplete.invoke();
        return Unit.INSTANCE;
    }
}
