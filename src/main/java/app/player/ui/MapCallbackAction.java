/*
 * Delays a call of callback with the stored map until invoked. Every kind, from 0 to 10 and any
 * other value, takes the same path, so kind has no effect and the result is always Unit.
 */
package app.player.ui;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class MapCallbackAction implements Function0 {
    public final int kind;
    public final Function1 callback;

    public final Map map;

    /**
     * The constructor takes kind first, then the map, then the callback, while the fields keep
     * callback before map, so arguments must follow the constructor order.
     */
    public MapCallbackAction(int i, Map map, Function1 function1) {
        this.kind = i;
        this.callback = function1;
        this.map = map;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                callback.invoke(map);
                return Unit.INSTANCE;
            case 1:
                callback.invoke(map);
                return Unit.INSTANCE;
            case 2:
                callback.invoke(map);
                return Unit.INSTANCE;
            case 3:
                callback.invoke(map);
                return Unit.INSTANCE;
            case 4:
                callback.invoke(map);
                return Unit.INSTANCE;
            case 5:
                callback.invoke(map);
                return Unit.INSTANCE;
            case 6:
                callback.invoke(map);
                return Unit.INSTANCE;
            case 7:
                callback.invoke(map);
                return Unit.INSTANCE;
            case 8:
                callback.invoke(map);
                return Unit.INSTANCE;
            case 9:
                callback.invoke(map);
                return Unit.INSTANCE;
            case 10:
                callback.invoke(map);
                return Unit.INSTANCE;
            // Values outside 0 to 10 reach this default branch, which makes the same call as the
            // numbered cases.
            default:
                callback.invoke(map);
                return Unit.INSTANCE;
        }
    }
}
