/*
 * Composable-style function object with two kinds, chosen by the constructor used. Kind 0 draws
 * EpgPanel from a list, a string and a modifier; kind 1 draws ListCard from a playlist and two
 * callbacks. The generic fields are shared across kinds: onClick holds a String for kind 0 and a
 * Function0 for kind 1, and modifier holds a Modifier or a Function0. invoke casts them back
 * according to kind.
 */
package app.ui.screen;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import java.util.List;

import app.auth.Playlist;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class ItemActionContent implements Function2 {
    /**
     * Set to 0 or 1 by the constructor used; any value other than 0 takes the ListCard path in
     * invoke.
     */
    public final int kind;
    public final Object items;
    public final boolean enabled;
    public final boolean selected;
    public final Object onClick;
    public final Object modifier;
    public final int changedFlags;

    public ItemActionContent(List list, boolean z, String str, boolean z2, androidx.compose.ui.Modifier modifier, int i) {
        this.kind = 0;
        this.items = list;
        this.enabled = z;
        this.onClick = str;
        this.selected = z2;
        this.modifier = modifier;
        this.changedFlags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        Object obj3 = this.modifier;
        switch (i) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                // The saved mask gets its lowest bit set, so 4 becomes 5, before
                // updateChangedFlags adapts it for the call.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                boolean z = this.selected;
                LiveTvScreenKt.EpgPanel((List) this.items, this.enabled, (String) this.onClick, z, (androidx.compose.ui.Modifier) obj3, composer, updateChangedFlags);
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                // ListCard takes no modifier. The Function0 kept in the modifier field is passed in
                // its place.
                StartScreenKt.ListCard((Playlist) this.items, this.enabled, this.selected, (Function0) this.onClick, (Function0) obj3, composer2, updateChangedFlags2);
                return Unit.INSTANCE;
        }
    }

    /**
     * Kind 1 constructor: the second callback is stored in the modifier field.
     */
    public ItemActionContent(Playlist playlist, boolean z, boolean z2, Function0 action, Function0 action2, int i) {
        this.kind = 1;
        this.items = playlist;
        this.enabled = z;
        this.selected = z2;
        this.onClick = action;
        this.modifier = action2;
        this.changedFlags = i;
    }
}
