/*
 * Zero-argument action that passes a captured map item to a captured Function1 and returns
 * Unit.INSTANCE.
 */
package app.player.ui;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class MapCallbackAction2 implements Function0 {
    public final int classId;
    public final Function1 onSelect;
    public final Map item;

    /**
     * classId comes first here but is only stored alongside the item and callback, without
     * affecting them.
     */
    public MapCallbackAction2(int classId, Map item, Function1 onSelect) {
        this.classId = classId;
        this.onSelect = onSelect;
        this.item = item;
    }

    @Override
    public final Object invoke() {
        // Every branch, including default for ids above 9 or below 0, makes the same onSelect call
        // with the same item, so the result never depends on classId. A null item is forwarded as
        // is, while a null onSelect throws on invocation.
        switch (this.classId) {
            case 0:
                this.onSelect.invoke(this.item);
                return Unit.INSTANCE;
            case 1:
                this.onSelect.invoke(this.item);
                return Unit.INSTANCE;
            case 2:
                this.onSelect.invoke(this.item);
                return Unit.INSTANCE;
            case 3:
                this.onSelect.invoke(this.item);
                return Unit.INSTANCE;
            case 4:
                this.onSelect.invoke(this.item);
                return Unit.INSTANCE;
            case 5:
                this.onSelect.invoke(this.item);
                return Unit.INSTANCE;
            case 6:
                this.onSelect.invoke(this.item);
                return Unit.INSTANCE;
            case 7:
                this.onSelect.invoke(this.item);
                return Unit.INSTANCE;
            case 8:
                this.onSelect.invoke(this.item);
                return Unit.INSTANCE;
            case 9:
                this.onSelect.invoke(this.item);
                return Unit.INSTANCE;
            default:
                this.onSelect.invoke(this.item);
                return Unit.INSTANCE;
        }
    }
}
