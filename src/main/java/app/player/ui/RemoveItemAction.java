/*
 * Removes one entry from a shared list by nulling its slot, which keeps the position of every
 * other entry. It then clears the selected value and, when the removed slot was the selected one,
 * moves the selected index to the first non-null entry.
 */
package app.player.ui;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateList;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;

import java.util.Iterator;
import java.util.Map;

public final class RemoveItemAction implements Function0 {
    public final SnapshotStateList items;
    public final int index;
    public final MutableState selected;
    public final MutableIntState selectedIndex;

    public RemoveItemAction(SnapshotStateList snapshotStateList, int i, MutableState mutableState, MutableIntState mutableIntState) {
        this.items = snapshotStateList;
        this.index = i;
        this.selected = mutableState;
        this.selectedIndex = mutableIntState;
    }

    @Override
    public final Object invoke() {
        // Nulling rather than removing keeps the indices held by other actions of this kind valid.
        this.items.set(this.index, null);
        this.selected.setValue(null);
        if (this.selectedIndex.getIntValue() == this.index) {
            // Select the first remaining item, or -1 when none is left
            Iterator it = this.items.iterator();
            int i = 0;
            while (true) {
                if (it.hasNext()) {
                    // Only null slots are skipped; the first entry that is not null stops the scan
                    // at its position.
                    if (((Map) it.next()) == null) {
                        i++;
                        continue;
                    }
                } else {
                    i = -1;
                }
                break;
            }
            // Example: slots [null, A, B] after clearing slot 0 give 1. A list that is all null
            // gives -1.
            this.selectedIndex.setIntValue(i);
        }
        return Unit.INSTANCE;
    }
}
