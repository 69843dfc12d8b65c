package app.player.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import Y1.L_2;
import com.rallarex.player.phone.viewmodel.VodViewModel;
import q2.l_2;
import q2.p;

/**
 * Restart lambda for the VOD lists. Variant 0 draws the movies screen and any other value the
 * series screen, both with the same view model and callback.
 */
public final class VodScreenContent2 implements p {
    public final int variant;
    public final VodViewModel viewModel;
    public final l_2 callback;
    public final int changedFlags;

    /**
     * Flags come third and the variant fourth.
     */
    public VodScreenContent2(VodViewModel vodViewModel, l_2 function1, int i, int i3) {
        this.variant = i3;
        this.viewModel = vodViewModel;
        this.callback = function1;
        this.changedFlags = i;
    }

    @Override // q2.p
    public final Object invoke(Object obj, Object obj2) {
        int i = this.variant;
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        switch (i) {
            case 0:
                int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                MoviesScreenKt.MoviesScreen(this.viewModel, this.callback, composer, iUpdateChangedFlags);
                return L_2.a;
            default:
                int iUpdateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                SeriesScreenKt.seriesScreen(this.viewModel, this.callback, composer, iUpdateChangedFlags2);
                return L_2.a;
        }
    }
}
