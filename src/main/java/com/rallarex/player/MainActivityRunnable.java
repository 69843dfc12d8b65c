/*
 * Runnable that calls a static MainActivity task on the stored activity: mode 0 runs
 * runPostedTask, and any other mode runs runAlternatePostedTask.
 */
package com.rallarex.player;

public final class MainActivityRunnable implements Runnable {
    // Selects which MainActivity task this runnable performs.
    public final int mode;
    public final MainActivity activity;

    public MainActivityRunnable(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                MainActivity.runPostedTask(this.activity);
                return;
            // Any non-zero mode reaches this branch.
            default:
                MainActivity.runAlternatePostedTask(this.activity);
                return;
        }
    }
}
