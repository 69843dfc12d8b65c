package app.player.ui;

import java.util.Map;

import Y1.L_2;
import q2.a_2;
import q2.l_2;

/**
 * Action that passes item to onSelect. Every classId, including unlisted values, does the same, so
 * the id has no effect on behavior. Constructor order is (classId, item, onSelect).
 */
public final class MapCallbackAction2 implements a_2 {
    public final int classId;
    public final l_2 onSelect;
    public final Map item;

    public MapCallbackAction2(int classId, Map item, l_2 onSelect) {
        this.classId = classId;
        this.onSelect = onSelect;
        this.item = item;
    }

    @Override
    public final Object invoke() {
        switch (this.classId) {
            case 0:
                this.onSelect.invoke(this.item);
                return L_2.a;
            case 1:
                this.onSelect.invoke(this.item);
                return L_2.a;
            case 2:
                this.onSelect.invoke(this.item);
                return L_2.a;
            case 3:
                this.onSelect.invoke(this.item);
                return L_2.a;
            case 4:
                this.onSelect.invoke(this.item);
                return L_2.a;
            case 5:
                this.onSelect.invoke(this.item);
                return L_2.a;
            case 6:
                this.onSelect.invoke(this.item);
                return L_2.a;
            case 7:
                this.onSelect.invoke(this.item);
                return L_2.a;
            case 8:
                this.onSelect.invoke(this.item);
                return L_2.a;
            case 9:
                this.onSelect.invoke(this.item);
                return L_2.a;
            default:
                this.onSelect.invoke(this.item);
                return L_2.a;
        }
    }
}
