/*
 * Two-stage runnable that moves a VLC operation onto the controller's executor. Kind 0 wraps the
 * action in a kind 1 runnable and submits it, and kind 1 runs the action on the executor. The
 * released flag is checked at both stages, because the controller may be released while the task
 * waits in the queue.
 */
package app.player;

import android.util.Log;

import kotlin.jvm.functions.Function0;

import java.util.concurrent.RejectedExecutionException;

public final class VlcDispatchRunnable implements Runnable {
    public final int kind;
    public final VlcController controller;
    public final Function0 action;

    public VlcDispatchRunnable(VlcController vlcController, Function0 action, int i) {
        this.kind = i;
        this.controller = vlcController;
        this.action = action;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                VlcController vlcController = this.controller;
                Function0 action = this.action;
                if (!vlcController.released) {
                    try {
                        // If the executor rejects the submission, for example after it has shut
                        // down, the action is dropped without error.
                        vlcController.executor.execute(new VlcDispatchRunnable(vlcController, action, 1));
                    } catch (RejectedExecutionException unused) {
                    }
                }
                return;
            default:
                VlcController vlcController2 = this.controller;
                Function0 action2 = this.action;
                if (!vlcController2.released) {
                    try {
                        action2.invoke();
                    } catch (Exception e) {
                        // Function0 failures are logged and never reach the executor.
                        Log.e("VlcController", "VLC op failed", e);
                    }
                }
                return;
        }
    }
}
