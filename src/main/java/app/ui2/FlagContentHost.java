/*
 * Re-invokes OnlineSubtitleMark with a captured loading flag and long key when Compose calls it
 * with a Composer and an Integer.
 */
package app.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class FlagContentHost implements Function2 {
    public final int $$changed;
    public final long $langKey;
    public final boolean $loading;

    public FlagContentHost(int changed, boolean loading, long langKey) {
        this.$loading = loading;
        this.$langKey = langKey;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerObj;
        ((Integer) changedObj).intValue();
        // Setting the lowest bit forces the mark to recompose on this restart rather than be
        // skipped.
        int updateChangedFlags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        OnlineSubtitleRowsKt.OnlineSubtitleMark(this.$loading, this.$langKey, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
