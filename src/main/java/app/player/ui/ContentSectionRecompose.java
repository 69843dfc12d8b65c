/*
 * Restart block for the channel list. It keeps every argument of
 * ChannelListComposables.channelList. When invoked with a composer and an Integer, it calls
 * channelList again with the same captured values.
 */
package app.player.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ContentSectionRecompose implements kotlin.jvm.functions.Function2 {
    public final List items;
    public final String title;
    public final Set tags;
    public final Map options;
    public final String subtitle;
    public final kotlin.jvm.functions.Function1 onSelect;
    public final kotlin.jvm.functions.Function1 onDismiss;
    public final kotlin.jvm.functions.Function1 onFocus;
    public final kotlin.jvm.functions.Function0 action;
    public final Modifier modifier;
    /**
     * Changed-parameter bits from the first call, reused on every re-invocation.
     */
    public final int changedFlags;

    public ContentSectionRecompose(List list, String str, Set set, Map map, String str2
, kotlin.jvm.functions.Function1 fun1, kotlin.jvm.functions.Function1 fun12, kotlin.jvm.functions.Function1 fun13, kotlin.jvm.functions.Function0 action, Modifier modifier, int i) {
        this.items = list;
        this.title = str;
        this.tags = set;
        this.options = map;
        this.subtitle = str2;
        this.onSelect = fun1;
        this.onDismiss = fun12;
        this.onFocus = fun13;
        this.action = action;
        this.modifier = modifier;
        this.changedFlags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The Integer passed in is only unboxed; the flags handed on come from changedFlags
        // instead.
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // OR-ing in bit 0 marks the call as a forced recomposition, and updateChangedFlags adjusts
        // the captured bits before channelList receives them.
        ChannelListComposables.channelList(this.items, this.title, this.tags, this.options, this.subtitle, this.onSelect, this.onDismiss, this.onFocus, this.action, this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
        return kotlin.Unit.INSTANCE;
    }
}
