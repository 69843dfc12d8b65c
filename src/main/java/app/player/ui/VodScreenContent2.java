/*
 * Restart callback for the VOD screens. Given a Composer, it redraws the movies screen for variant
 * 0 or the series screen for any other variant. Each gets the same view model, callback and
 * adjusted changed flags.
 */
package app.player.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import com.rallarex.player.phone.viewmodel.VodViewModel;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class VodScreenContent2 implements Function2 {
    public final int variant;
    public final VodViewModel viewModel;
    public final Function1 callback;
    public final int changedFlags;

    /**
     * Argument order is view model, callback, changed flags, then variant.
     */
    public VodScreenContent2(VodViewModel vodViewModel, Function1 function1, int i, int i3) {
        this.variant = i3;
        this.viewModel = vodViewModel;
        this.callback = function1;
        this.changedFlags = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        int i = this.variant;
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        switch (i) {
            case 0:
                int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                MoviesScreenKt.MoviesScreen(this.viewModel, this.callback, composer, iUpdateChangedFlags);
                return Unit.INSTANCE;
            default:
                int iUpdateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                SeriesScreenKt.seriesScreen(this.viewModel, this.callback, composer, iUpdateChangedFlags2);
                return Unit.INSTANCE;
        }
    }
}
