/*
 * Logs out through a HomeViewModel when an int status state is 0. It stops the player, calls
 * logout with false for kind 0 or true for any other kind, and then calls onDone. When the status
 * is not 0, the action does nothing.
 */
package app.player.ui;

import androidx.compose.runtime.MutableIntState;

import com.rallarex.player.phone.viewmodel.HomeViewModel;

public final class LogoutAction implements kotlin.jvm.functions.Function0 {

    public final int kind;
    public final HomeViewModel model;
    public final kotlin.jvm.functions.Function0 onDone;
    public final MutableIntState state;

    public LogoutAction(HomeViewModel model, kotlin.jvm.functions.Function0 onDone, MutableIntState state, int kind) {
        this.kind = kind;
        this.model = model;
        this.onDone = onDone;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        if (this.kind == 0) {
            // Playback is stopped before logout, and onDone runs only after both have been called.
            if (this.state.getIntValue() == 0) {
                this.model.getPlayerManager().stop();
                this.model.getAuthRepo().logout(false);
                this.onDone.invoke();
            }
        } else if (this.state.getIntValue() == 0) {
            this.model.getPlayerManager().stop();
            this.model.getAuthRepo().logout(true);
            this.onDone.invoke();
        }
        return kotlin.Unit.INSTANCE;
    }
}
