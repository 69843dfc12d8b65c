/*
 * Captures every argument of the movie detail sheet so Compose can re-run it from a Composer and
 * changed flags. Variant 0 calls the MoviesScreenKt in this package and any other variant calls
 * app.ui.screen.MoviesScreenKt, with identical arguments in both. Two changed-flag words are kept
 * because the sheet takes two, and only the first gets the force bit.
 */
package app.player.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.Map;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class MapBackedComposable implements Function2 {
    public final int variant;
    public final Map details;
    public final Map extras;
    public final boolean favorite;
    public final boolean inMultiView;
    public final String title;
    public final long positionMs;
    public final long durationMs;
    public final Function0 onOpenInVlc;
    public final Function0 onSelectForMultiView;
    public final Function0 onToggleFavorite;
    public final Function0 onDismiss;
    /**
     * This is the first changed-flags word. invoke ORs it with 1 so the sheet recomposes rather
     * than skips.
     */
    public final int changed1;
    /**
     * This is the second changed-flags word. It goes through updateChangedFlags without OR-ing in
     * 1, because the force bit belongs to the first word only.
     */
    public final int changed2;

    /**
     * i and i2 are the two changed-flag words and i3 is the variant. The four callbacks arrive in
     * the order onOpenInVlc, onSelectForMultiView, onToggleFavorite, onDismiss.
     */
    public MapBackedComposable(Map map, Map map2, boolean z, boolean z2, String str, long j, long j2, Function0 action, Function0 action2, Function0 action3, Function0 action4, int i, int i2, int i3) {
        this.variant = i3;
        this.details = map;
        this.extras = map2;
        this.favorite = z;
        this.inMultiView = z2;
        this.title = str;
        this.positionMs = j;
        this.durationMs = j2;
        this.onOpenInVlc = action;
        this.onSelectForMultiView = action2;
        this.onToggleFavorite = action3;
        this.onDismiss = action4;
        this.changed1 = i;
        this.changed2 = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                Composer composer = (Composer) obj;
                ((Number) obj2).intValue();
                int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed1 | 1);
                int iUpdateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changed2);
                MoviesScreenKt.MovieDetailSheet(this.details, this.extras, this.favorite, this.inMultiView, this.title, this.positionMs, this.durationMs, this.onOpenInVlc, this.onSelectForMultiView, this.onToggleFavorite, this.onDismiss, composer, iUpdateChangedFlags, iUpdateChangedFlags2);
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                ((Number) obj2).intValue();
                int iUpdateChangedFlags3 = RecomposeScopeImplKt.updateChangedFlags(this.changed1 | 1);
                int iUpdateChangedFlags4 = RecomposeScopeImplKt.updateChangedFlags(this.changed2);
                app.ui.screen.MoviesScreenKt.MovieDetailSheet(this.details, this.extras, this.favorite, this.inMultiView, this.title, this.positionMs, this.durationMs, this.onOpenInVlc, this.onSelectForMultiView, this.onToggleFavorite, this.onDismiss, composer2, iUpdateChangedFlags3, iUpdateChangedFlags4);
                return Unit.INSTANCE;
        }
    }
}
