/*
 * Restart block that calls MultiViewScreenKt.MultiViewScreen again when the composer re-runs this
 * scope. It passes the captured view model, the back callback, and the header and footer content.
 */
package app.player.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.rallarex.player.phone.viewmodel.HomeViewModel;

public final class HomeScreenRecompose implements kotlin.jvm.functions.Function2 {
    public final HomeViewModel viewModel;
    public final kotlin.jvm.functions.Function1 onBack;
    public final kotlin.jvm.functions.Function2 header;
    public final kotlin.jvm.functions.Function2 footer;
    public final int changedFlags;
    /**
     * Default-argument bits, forwarded as they are, unlike changedFlags.
     */
    public final int defaultFlags;

    public HomeScreenRecompose(HomeViewModel homeViewModel, kotlin.jvm.functions.Function1 fun1, kotlin.jvm.functions.Function2 function2, kotlin.jvm.functions.Function2 function22, int changed, int defaultBits) {
        this.viewModel = homeViewModel;
        this.onBack = fun1;
        this.header = function2;
        this.footer = function22;
        this.changedFlags = changed;
        this.defaultFlags = defaultBits;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // changedFlags gains bit 0 to force the call and goes through updateChangedFlags.
        // defaultFlags is passed untouched, so the same parameters fall back to defaults as in the
        // first call.
        MultiViewScreenKt.MultiViewScreen(this.viewModel, this.onBack, this.header, this.footer, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.defaultFlags);
        return kotlin.Unit.INSTANCE;
    }
}
