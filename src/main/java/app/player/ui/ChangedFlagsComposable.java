/*
 * Re-invokes one of two no-argument composables when Compose calls it back with a Composer.
 * Variant 0 draws the multi-view stack canvas and any other variant draws the recommended badge,
 * each with the stored changed flags.
 */
package app.player.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.ui2.OnlineSubtitleRowsKt;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class ChangedFlagsComposable implements Function2 {
    public final int variant;
    public final int changed;

    /**
     * The first argument is the changed flags and the second is the variant, so new
     * ChangedFlagsComposable(5, 0) selects the canvas with flags 5.
     */
    public ChangedFlagsComposable(int i, int i2) {
        this.variant = i2;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                ((Number) obj2).intValue();
                int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                LanguageDialogs.MultiViewStackCanvas((Composer) obj, iUpdateChangedFlags);
                break;
            default:
                ((Number) obj2).intValue();
                int iUpdateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                OnlineSubtitleRowsKt.RecommendedBadge((Composer) obj, iUpdateChangedFlags2);
                break;
        }
        return Unit.INSTANCE;
    }
}
