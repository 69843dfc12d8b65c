/*
 * Two-argument callback with two uses chosen by kind. Kind 0 adds each drag delta to a float
 * state. Any other kind writes a text and a progress value into an AuthViewModel's preload state.
 */
package app.player.ui;

import androidx.compose.runtime.MutableFloatState;
import androidx.compose.ui.input.pointer.PointerInputChange;

import com.rallarex.player.ui.viewmodel.AuthViewModel;

import app.vod.PreloadUiState;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PreloadDragHandler implements Function2 {
    public final int kind;
    public final Object owner;

    public PreloadDragHandler(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (this.kind) {
            case 0:
                PointerInputChange pointerInputChange = (PointerInputChange) p1;
                // Deltas add up; for example, moves of -12 then -8 leave the state 20 lower than
                // before.
                final float floatValue = (float) ((float) p2);
                final androidx.compose.runtime.MutableFloatState snapshotMutableFloatState = (MutableFloatState) this.owner;
                snapshotMutableFloatState.setFloatValue(snapshotMutableFloatState.getFloatValue() + floatValue);
                return Unit.INSTANCE;
            default:
                final float floatValue2 = (float) ((float) p1);
                String str = (String) p2;
                AuthViewModel authViewModel = (AuthViewModel) this.owner;
                PreloadUiState current = (PreloadUiState) authViewModel.get_preloadState().getValue();
                // Builds a new state from the current one, replacing the text and progress while
                // carrying the finished and account-invalid flags over unchanged.
                authViewModel.get_preloadState().setValue(current.copy(str, floatValue2, current.getFinished(), current.getAccountInvalid()));
                return Unit.INSTANCE;
        }
    }
}
