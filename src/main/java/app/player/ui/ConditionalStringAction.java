/*
 * A no-argument callback that forwards one captured string to one of two one-argument callbacks.
 * The choice is fixed at construction by useFirst, so every invoke takes the same branch.
 */
package app.player.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

// Passes value to onFirst when useFirst is set, otherwise to onSecond.
public final class ConditionalStringAction implements Function0 {
    public final int kind;
    public final boolean useFirst;
    public final Function1 onFirst;
    public final String value;
    public final Function1 onSecond;

    public ConditionalStringAction(boolean useFirst, Function1 onFirst, String value, Function1 onSecond, int kind) {
        this.kind = kind;
        this.useFirst = useFirst;
        this.onFirst = onFirst;
        this.value = value;
        this.onSecond = onSecond;
    }

    @Override
    public final Object invoke() {
        if (useFirst) onFirst.invoke(value);
        else onSecond.invoke(value);
        // Unit is returned whatever the chosen callback returns.
        return Unit.INSTANCE;
    }
}
