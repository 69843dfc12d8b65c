/*
 * No-argument action that updates two Compose states, chosen by kind. Most kinds set visibleState
 * to false and then set flagState to null or true. Kind 1 instead sets the flag only while the
 * visible state is true.
 */
package app.player.ui;

import android.os.Process;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class StateResetAction2 implements Function0 {
    public final MutableState flagState;
    public final int kind;
    /**
     * Read only by kind 1, which must find a Boolean in it; every other kind only writes to it.
     */
    public final MutableState visibleState;

    public StateResetAction2(MutableState visibleState, MutableState flagState, int kind) {
        this.kind = kind;
        this.visibleState = visibleState;
        this.flagState = flagState;
    }

    @Override
    public final Object invoke() {
        // Kinds 0, 2, 4 and 5 write false then null. Kinds 6 through 10 and every unlisted value
        // write false then true.
        switch (this.kind) {
            case 0:
                this.visibleState.setValue(false);
                this.flagState.setValue(null);
                return Unit.INSTANCE;
            case 1:
                // Sets the flag only while visibleState is true; when it is false, flagState keeps
                // whatever it held.
                if (((Boolean) this.visibleState.getValue()).booleanValue()) {
                    this.flagState.setValue(true);
                }
                return Unit.INSTANCE;
            case 2:
                this.visibleState.setValue(false);
                this.flagState.setValue(null);
                return Unit.INSTANCE;
            case 3:
                // Clears both flags, then ends the app process.
                this.visibleState.setValue(false);
                this.flagState.setValue(false);
                Process.killProcess(Process.myPid());
                return Unit.INSTANCE;
            case 4:
                this.visibleState.setValue(false);
                this.flagState.setValue(null);
                return Unit.INSTANCE;
            case 5:
                this.visibleState.setValue(false);
                this.flagState.setValue(null);
                return Unit.INSTANCE;
            case 6:
                this.visibleState.setValue(false);
                this.flagState.setValue(true);
                return Unit.INSTANCE;
            case 7:
                this.visibleState.setValue(false);
                this.flagState.setValue(true);
                return Unit.INSTANCE;
            case 8:
                this.visibleState.setValue(false);
                this.flagState.setValue(true);
                return Unit.INSTANCE;
            case 9:
                this.visibleState.setValue(false);
                this.flagState.setValue(true);
                return Unit.INSTANCE;
            case 10:
                this.visibleState.setValue(false);
                this.flagState.setValue(true);
                return Unit.INSTANCE;
            default:
                this.visibleState.setValue(false);
                this.flagState.setValue(true);
                return Unit.INSTANCE;
        }
    }
}
