/*
 * Action that commits an entry to a live list. It unlocks the entry's category in AuthRepository
 * when one is resolved, writes the entry back into the snapshot list, and clears visibleState. It
 * selects the entry when nothing was selected before.
 */
package app.player.ui;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateList;

import app.auth.AuthRepository;

import java.util.Map;

public final class ListItemUpdateAction implements kotlin.jvm.functions.Function0 {
    public final AuthRepository repository;
    public final Map item;
    public final SnapshotStateList list;
    public final int index;
    public final MutableState visibleState;
    public final MutableIntState selectedIndex;

    public ListItemUpdateAction(AuthRepository authRepository, Map map, SnapshotStateList snapshotStateList, int i, MutableState mutableState, MutableIntState mutableIntState) {
        this.repository = authRepository;
        this.item = map;
        this.list = snapshotStateList;
        this.index = i;
        this.visibleState = mutableState;
        this.selectedIndex = mutableIntState;
    }

    @Override
    public final Object invoke() {
        AuthRepository authRepository = this.repository;
        Map map = this.item;
        String categoryId = authRepository.resolveCategoryId("live", map);
        // A null id means no category was resolved for this "live" entry, so nothing is unlocked,
        // but the list write still happens.
        if (categoryId != null) {
            authRepository.unlockCategory(categoryId);
        }
        // This replaces the element at index, so index must already lie within the list; set
        // follows the List contract and throws otherwise.
        this.list.set(this.index, map);
        this.visibleState.setValue(null);
        // -1 means no selection. With index 4, a selection of -1 becomes 4, while an existing
        // selection of 2 stays 2.
        if (this.selectedIndex.getIntValue() == -1) {
            this.selectedIndex.setIntValue(this.index);
        }
        return kotlin.Unit.INSTANCE;
    }
}
