/*
 * Action that passes the negation of a captured boolean to a callback. All three kinds make the
 * same call.
 */
package app.player.ui;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class NegateToggleAction implements Function0
{
    public final int kind;

    public final boolean value;

    public final Function1 onToggle;

    @Override
    public Object invoke()
    {
        switch (kind)
        {
        case 0:
            // The value is fixed at construction, so every call sends the same result: true always
            // sends false, until a new instance is built with the updated value.
            onToggle.invoke(!value);
            return Unit.INSTANCE;
        case 1:
            onToggle.invoke(!value);
            return Unit.INSTANCE;
        default:
            onToggle.invoke(!value);
            return Unit.INSTANCE;
        }
    }

    public NegateToggleAction(int kind, boolean value, Function1 function1)
    {
        this.kind = kind;
        this.onToggle = function1;
        this.value = value;
    }

}
