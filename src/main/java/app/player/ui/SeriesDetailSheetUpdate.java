/*
 * Re-runs a series detail sheet with eleven captured arguments. Variant 0 uses the
 * seriesDetailSheet in this package, and variant 1 uses the one in app.ui.screen. Both branches
 * pass the arguments in the same order, so they differ only in which sheet draws.
 */
package app.player.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.Map;

public final class SeriesDetailSheetUpdate implements kotlin.jvm.functions.Function2 {
    public final int variant;
    public final Map map1;
    public final Map map2;
    public final boolean flagA;
    public final boolean flagB;
    public final String text;
    public final kotlin.jvm.functions.Function1 onX;
    public final kotlin.jvm.functions.Function0 onY;
    public final kotlin.jvm.functions.Function1 onZ;
    public final kotlin.jvm.functions.Function1 onW;
    public final kotlin.jvm.functions.Function0 onV;
    public final int changedFlags;

    /**
     * Variant 1 constructor. It takes onY after onZ and onW, and that position of the lone kotlin.jvm.functions.Function0
     * among the first callbacks tells it apart from the variant 0 constructor.
     */
    public SeriesDetailSheetUpdate(Map map1, Map map2, boolean flagA, boolean flagB, String text, kotlin.jvm.functions.Function1 onX, kotlin.jvm.functions.Function1 onZ, kotlin.jvm.functions.Function1 onW, kotlin.jvm.functions.Function0 onY, kotlin.jvm.functions.Function0 onV, int changedFlags) {
        this.variant = 1;
        this.map1 = map1;
        this.map2 = map2;
        this.flagA = flagA;
        this.flagB = flagB;
        this.text = text;
        this.onX = onX;
        this.onZ = onZ;
        this.onW = onW;
        this.onY = onY;
        this.onV = onV;
        this.changedFlags = changedFlags;
    }

    /**
     * Variant 0 constructor, taking onY straight after onX.
     */
    public SeriesDetailSheetUpdate(Map map1, Map map2, boolean flagA, boolean flagB, String text, kotlin.jvm.functions.Function1 onX, kotlin.jvm.functions.Function0 onY, kotlin.jvm.functions.Function1 onZ, kotlin.jvm.functions.Function1 onW, kotlin.jvm.functions.Function0 onV, int changedFlags) {
        this.variant = 0;
        this.map1 = map1;
        this.map2 = map2;
        this.flagA = flagA;
        this.flagB = flagB;
        this.text = text;
        this.onX = onX;
        this.onY = onY;
        this.onZ = onZ;
        this.onW = onW;
        this.onV = onV;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        Composer $composer = (Composer) composer;
        ((Number) changed).intValue();
        switch (this.variant) {
            case 0:
                // The captured flags, with the lowest bit set and passed through
                // updateChangedFlags, go first. The composer and the captured values follow.
                int $changed = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                SeriesScreenKtKt.seriesDetailSheet(map1, map2, flagA, flagB, text, onX, onY, onZ, onW, onV, $composer, $changed);
                return kotlin.Unit.INSTANCE;
            default:
                int $changed2 = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                app.ui.screen.SeriesScreenKt.SeriesDetailSheet(map1, map2, flagA, flagB, text, onX, onZ, onW, onY, onV, $composer, $changed2);
                return kotlin.Unit.INSTANCE;
        }
    }
}
