/*
 * A restart body that calls a device composable again with a stored StartUiState. kind 0 selects
 * the phone device card, and any other kind selects the start screen's device panel. Each branch
 * sets bit 0 of the saved flags and runs them through updateChangedFlags before the call, so the
 * restart is not skipped.
 */
package app.player.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import app.ui.screen.StartScreenKt;

import app.vod.StartUiState;

public final class SimpleComposable implements Function2 {
    public final int changedFlags;
    public final StartUiState navState;
    public final int kind;

    @Override
    public final Object invoke(Object a, Object b) {
       Composer composer = (Composer) a;
       switch (this.kind) {
          case 0: {
             int changed = this.changedFlags | 1;
             PhoneStartScreenKt.deviceCard(this.navState, composer, RecomposeScopeImplKt.updateChangedFlags(changed));
             return Unit.INSTANCE;
          }
          default: {
             int changed = this.changedFlags | 1;
             StartScreenKt.DevicePanel(this.navState, composer, RecomposeScopeImplKt.updateChangedFlags(changed));
             return Unit.INSTANCE;
          }
       }
    }

    /**
     * The second argument of invoke is ignored; the restart flags come only from changedFlags.
     */
    public SimpleComposable(StartUiState navState, int changedFlags, int kind) {
       this.kind = kind;
       this.navState = navState;
       this.changedFlags = changedFlags;
    }
}
