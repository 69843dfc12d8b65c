/*
 * Wraps a one-argument callback as a no-argument action that passes a constant picked by kind, so
 * a UI element can fire a fixed value without its own lambda. The boxed type of the constant
 * varies by kind, so each callback must accept the type its kind sends. The callback's result is
 * dropped and Unit.INSTANCE is returned.
 */
package app.ui.lambdas;

import kotlin.Unit;

/** Invokes the callback with a fixed argument chosen by kind. */
public final class ConstantArgInvoker implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final kotlin.jvm.functions.Function1 callback;

    /**
     * Callback first and kind second, the reverse of DelegatingAction's constructor.
     */
    public ConstantArgInvoker(kotlin.jvm.functions.Function1 callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // Kinds 0 and 1 pass a Long, 10000 or -10000, rather than an Integer.
                this.callback.invoke(Long.valueOf(10000));
                return Unit.INSTANCE;
            case 1:
                this.callback.invoke(Long.valueOf(-10000));
                return Unit.INSTANCE;
            case 2:
                // Kinds 2, 4 and 10 all pass Integer 1, and kinds 3 and 5 pass Integer -1; they
                // differ only in their kind value.
                this.callback.invoke(Integer.valueOf(1));
                return Unit.INSTANCE;
            case 3:
                this.callback.invoke(Integer.valueOf(-1));
                return Unit.INSTANCE;
            case 4:
                this.callback.invoke(Integer.valueOf(1));
                return Unit.INSTANCE;
            case 5:
                this.callback.invoke(Integer.valueOf(-1));
                return Unit.INSTANCE;
            case 6:
                // Kinds 6 and 7 and the default branch pass a String, so any kind above 10 behaves
                // the same way.
                this.callback.invoke("");
                return Unit.INSTANCE;
            case 7:
                this.callback.invoke("");
                return Unit.INSTANCE;
            case 8:
                this.callback.invoke(Integer.valueOf(2));
                return Unit.INSTANCE;
            case 9:
                // The int literal is autoboxed to Integer 0, the same boxed type as kind 8's
                // Integer 2.
                this.callback.invoke(0);
                return Unit.INSTANCE;
            case 10:
                this.callback.invoke(Integer.valueOf(1));
                return Unit.INSTANCE;
            default:
                this.callback.invoke("");
                return Unit.INSTANCE;
        }
    }
}
