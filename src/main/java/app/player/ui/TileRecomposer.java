/*
 * Re-runs MultiViewScreenKt.MultiTile with the map, title, flag, three callbacks, focus requester
 * and modifier captured at construction. A restarted tile therefore draws with the same inputs it
 * had before.
 */
package app.player.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;

import java.util.Map;

public final class TileRecomposer implements kotlin.jvm.functions.Function2 {
    public final Map map;
    public final String title;
    public final boolean flag;
    public final kotlin.jvm.functions.Function0 onFirst;
    public final kotlin.jvm.functions.Function0 onSecond;
    public final kotlin.jvm.functions.Function0 onThird;
    public final FocusRequester focusRequester;
    public final Modifier modifier;
    public final int changedFlags;

    public TileRecomposer(Map map, String title, boolean flag, kotlin.jvm.functions.Function0 onFirst, kotlin.jvm.functions.Function0 onSecond, kotlin.jvm.functions.Function0 onThird, FocusRequester focusRequester, Modifier modifier, int changedFlags) {
        this.map = map;
        this.title = title;
        this.flag = flag;
        this.onFirst = onFirst;
        this.onSecond = onSecond;
        this.onThird = onThird;
        this.focusRequester = focusRequester;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        Composer $composer = (Composer) composer;
        ((Number) changed).intValue();
        // The stored flags get their lowest bit set before updateChangedFlags. The second argument
        // to invoke never enters the MultiTile call.
        int $changed = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
        MultiViewScreenKt.MultiTile(map, title, flag, onFirst, onSecond, onThird, focusRequester, modifier, $composer, $changed);
        return kotlin.Unit.INSTANCE;
    }
}
