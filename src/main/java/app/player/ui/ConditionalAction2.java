/*
 * Runs one of two callbacks when invoked: onTrue with no argument if condition was true at
 * construction, otherwise onFalse with the stored map. Both kind values behave identically, so
 * kind does not change the result.
 */
package app.player.ui;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ConditionalAction2 implements Function0 {
    public final int kind;
    public final boolean condition;
    public final Function0 onTrue;
    public final Function1 onFalse;
    public final Map map;

    public ConditionalAction2(boolean z, Function0 function0, Function1 function1, Map map, int i) {
        kind = i;
        condition = z;
        onTrue = function0;
        onFalse = function1;
        this.map = map;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                // condition is fixed when the object is built, so a later change to its source is
                // not seen by this action.
                if (condition) {
                    onTrue.invoke();
                } else {
                    onFalse.invoke(map);
                }
                return Unit.INSTANCE;
            default:
                if (condition) {
                    onTrue.invoke();
                } else {
                    onFalse.invoke(map);
                }
                return Unit.INSTANCE;
        }
    }
}
