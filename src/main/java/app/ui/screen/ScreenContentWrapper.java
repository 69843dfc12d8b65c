/*
 * Wrapper that replays one of the two VOD screen composables with the view model and two Function1
 * callbacks captured at construction. Variant 0 calls MoviesScreen and any other value calls
 * SeriesScreen, each with the same argument order and a trailing 0. invoke receives the Composer
 * and an Integer that is only null-checked. It passes changedFlags with bit 1 ORed in and then run
 * through updateChangedFlags.
 */
package app.ui.screen;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.rallarex.player.ui.viewmodel.VodViewModel;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ScreenContentWrapper implements Function2 {
    public final int variant;
    public final Function1 bannerItem;
    public final int changedFlags;
    public final VodViewModel movie;
    public final Function1 overlayItem;

    /**
     * changedFlags comes fourth and variant comes last, so new ScreenContentWrapper(vm, a, b, 6,
     * 1) replays SeriesScreen with flags 6 | 1 = 7 before updateChangedFlags.
     */
    public ScreenContentWrapper(VodViewModel vodViewModel, Function1 function1, Function1 function12, int i, int i2) {
        this.variant = i2;
        this.movie = vodViewModel;
        this.bannerItem = function1;
        this.overlayItem = function12;
        this.changedFlags = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        int updatedFlags;
        int updatedFlags2;
        int i = this.variant;
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        switch (i) {
            case 0:
                updatedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                VodViewModel vodViewModel = this.movie;
                Function1 function1 = this.bannerItem;
                Function1 function12 = this.overlayItem;
                MoviesScreenKt.MoviesScreen(vodViewModel, function1, function12, composer, updatedFlags2, 0);
                return kotlin.Unit.INSTANCE;
            default:
                updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                VodViewModel vodViewModel2 = this.movie;
                Function1 function13 = this.bannerItem;
                Function1 function14 = this.overlayItem;
                SeriesScreenKt.SeriesScreen(vodViewModel2, function13, function14, composer, updatedFlags, 0);
                return kotlin.Unit.INSTANCE;
        }
    }
}
