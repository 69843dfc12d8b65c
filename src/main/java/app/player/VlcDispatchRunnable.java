package app.player;

import android.util.Log;

import functions.Action;

import java.util.concurrent.RejectedExecutionException;

/**
 * Kind 0 submits the action to the controller's executor, wrapped in a kind 1 runnable. Kind 1
 * runs it. Both skip all work once the controller is released.
 */
public final class VlcDispatchRunnable implements Runnable {
    public final int kind;
    public final VlcController controller;
    public final Action action;

    public VlcDispatchRunnable(VlcController vlcController, Action action, int i) {
        this.kind = i;
        this.controller = vlcController;
        this.action = action;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                VlcController vlcController = this.controller;
                Action action = this.action;
                if (!vlcController.released) {
                    try {
                        // A rejected submission, such as to a shut-down executor, is dropped
                        // without logging.
                        vlcController.executor.execute(new VlcDispatchRunnable(vlcController, action, 1));
                    } catch (RejectedExecutionException unused) {
                    }
                }
                return;
            default:
                VlcController vlcController2 = this.controller;
                Action action2 = this.action;
                // released is checked again on the executor thread, since release may happen
                // between submit and run.
                if (!vlcController2.released) {
                    try {
                        action2.invoke();
                    } catch (Exception e) {
                        // Action failures are logged and never reach the executor.
                        Log.e("VlcController", "VLC op failed", e);
                    }
                }
                return;
        }
    }
}
