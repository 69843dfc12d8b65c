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

public final class TileRecomposer implements q2.p {
    public final Map map;
    public final String title;
    public final boolean flag;
    public final q2.a_2 onFirst;
    public final q2.a_2 onSecond;
    public final q2.a_2 onThird;
    public final FocusRequester focusRequester;
    public final Modifier modifier;
    public final int changedFlags;

    public TileRecomposer(Map map, String title, boolean flag, q2.a_2 onFirst, q2.a_2 onSecond, q2.a_2 onThird, FocusRequester focusRequester, Modifier modifier, int changedFlags) {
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
        return Y1.L_2.a;
    }
}
