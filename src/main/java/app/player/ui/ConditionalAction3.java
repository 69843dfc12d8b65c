/*
 * Wraps an action so that it runs only when enabled was true at construction; invoke returns Unit
 * either way.
 */
package app.player.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ConditionalAction3 implements Function0 {
    public final boolean enabled;
    /**
     * Every kind value, including values outside 0 and 1, leads to the same guarded call, so kind
     * does not change behaviour.
     */
    public final int kind;
    public final Function0 action;

    public ConditionalAction3(boolean enabled, Function0 action, int kind) {
        this.kind = kind;
        this.enabled = enabled;
        this.action = action;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // enabled is final, so an instance built as disabled never runs its action.
                if (this.enabled) {
                    this.action.invoke();
                }
                return Unit.INSTANCE;
            case 1:
                if (this.enabled) {
                    this.action.invoke();
                }
                return Unit.INSTANCE;
            default:
                if (this.enabled) {
                    this.action.invoke();
                }
                return Unit.INSTANCE;
        }
    }
}
