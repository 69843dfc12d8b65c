/*
 * A restart body for the start screen's list sections, holding a StartUiState and a
 * StartViewModel. kind 0 calls the phone lists section again, 1 the list chooser, and any other
 * value the lists panel. Each branch forces bit 0 of the saved flags and passes them through
 * updateChangedFlags.
 */
package app.player.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.rallarex.player.ui.viewmodel.StartViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import app.ui.screen.StartScreenKt;

import app.vod.StartUiState;

public final class ViewModelSwitchComposable implements Function2 {
    public final int changedFlags;
    public final StartViewModel viewModel;
    public final StartUiState navState;
    public final int kind;

    @Override
    public final Object invoke(Object a, Object b) {
       // The second invoke argument is ignored, because the flags come from the stored field.
       Composer composer = (Composer) a;
       switch (this.kind) {
          case 0: {
             int changed = this.changedFlags | 1;
             PhoneStartScreenKt.listsSection(this.navState, this.viewModel, composer, RecomposeScopeImplKt.updateChangedFlags(changed));
             return Unit.INSTANCE;
          }
          case 1: {
             int changed = this.changedFlags | 1;
             StartScreenKt.ListChooser(this.navState, this.viewModel, composer, RecomposeScopeImplKt.updateChangedFlags(changed));
             return Unit.INSTANCE;
          }
          default: {
             int changed = this.changedFlags | 1;
             StartScreenKt.ListsPanel(this.navState, this.viewModel, composer, RecomposeScopeImplKt.updateChangedFlags(changed));
             return Unit.INSTANCE;
          }
       }
    }

    /**
     * kind picks the branch, and navState and viewModel are handed in that order to whichever
     * composable it selects.
     */
    public ViewModelSwitchComposable(StartUiState navState, StartViewModel viewModel, int changedFlags, int kind) {
       this.kind = kind;
       this.navState = navState;
       this.viewModel = viewModel;
       this.changedFlags = changedFlags;
    }
}
