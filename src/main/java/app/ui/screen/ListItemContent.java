/*
 * Function object that redraws one ChannelItem. It passes the saved map, flags, title, focus
 * requester and three callbacks straight through, together with the composer and an updated
 * changed mask. The integer argument of invoke is only cast and null-checked; otherwise it is
 * ignored.
 */
package app.ui.screen;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.focus.FocusRequester;

import java.util.Map;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class ListItemContent implements Function2 {
    public final Map labels;
    public final boolean enabled;
    public final boolean selected;
    public final String title;
    public final FocusRequester focusRequester;
    public final Function0 onClick;
    public final Function1 onLongClick;
    public final Function0 onDismiss;
    /**
     * The mask captured when this object was built; it is reused on every redraw.
     */
    public final int changedFlags;

    public ListItemContent(Map map, boolean z, boolean z2, String str, FocusRequester focusRequester, Function0 action, Function1 function1, Function0 action2, int i) {
        this.labels = map;
        this.enabled = z;
        this.selected = z2;
        this.title = str;
        this.focusRequester = focusRequester;
        this.onClick = action;
        this.onLongClick = function1;
        this.onDismiss = action2;
        this.changedFlags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // The stored mask has bit 0 set, so a saved 0 becomes 1, before updateChangedFlags adjusts
        // it.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        LiveTvScreenKt.ChannelItem(this.labels, this.enabled, this.selected, this.title, this.focusRequester, this.onClick, this.onLongClick, this.onDismiss, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
