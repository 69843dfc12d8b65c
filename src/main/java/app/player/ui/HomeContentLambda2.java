/*
 * Restart lambda that calls again one of four composables with a single stored argument. Kind 0
 * builds the archive screen from a home view model's repositories and player manager. Kind 1 shows
 * an EPG program row, kind 2 the fullscreen live TV player, and any other kind an EPG program
 * item. The Composer is cast from the first argument before the switch, so all branches share it.
 */
package app.player.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.rallarex.player.phone.viewmodel.HomeViewModel;
import com.rallarex.player.ui.viewmodel.LiveTvViewModel;

import app.epg.state.EpgProgram;
import app.ui.screen.LiveTvScreenKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class HomeContentLambda2 implements Function2 {
    public final int kind;
    /**
     * Holds the single argument, whose type must match kind. For example, kind 1 needs an
     * app.epg.state.EpgProgram, while the default branch needs an app.vod.EpgProgram.
     */
    public final Object owner;
    public final int changedBits;

    public HomeContentLambda2(Object owner, int changedBits, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.changedBits = changedBits;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        switch (this.kind) {
            case 0:
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
                HomeViewModel homeViewModel = (HomeViewModel) this.owner;
                // The fullscreen callback ignores its argument and only returns Unit, so
                // fullscreen requests from the archive screen are not acted on here.
                app.ui.screen.ArchiveScreenKt.ArchiveScreen(homeViewModel.getAuthRepo(), homeViewModel.getXtreamRepo(), homeViewModel.getPlayerManager(), fullscreen -> Unit.INSTANCE, composer, updateChangedFlags);
                return Unit.INSTANCE;
            case 1:
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
                ItemContentLambdaKt.epgProgramRow((EpgProgram) this.owner, composer, updateChangedFlags2);
                return Unit.INSTANCE;
            case 2:
                int updateChangedFlags3 = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
                LiveTvScreenKt.FullscreenPlayer((LiveTvViewModel) this.owner, composer, updateChangedFlags3);
                return Unit.INSTANCE;
            default:
                int updateChangedFlags4 = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
                LiveTvScreenKt.EpgProgramItem((app.vod.EpgProgram) this.owner, composer, updateChangedFlags4);
                return Unit.INSTANCE;
        }
    }
}
