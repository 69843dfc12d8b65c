/*
 * Button actions for the remote-layout prompt, chosen by kind. Kinds 0 and 1 record in shared
 * preferences that the prompt was dismissed, then run onDone. Any other kind runs onDone first,
 * then switches the UI layout to the "tv" mode through UiLayoutManager.
 */
package app.player.ui;

import android.content.Context;

import app.core.UiLayoutManager;

import java.util.List;

public final class DismissPromptAction implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final Context context;
    public final kotlin.jvm.functions.Function0 onDone;

    public DismissPromptAction(Context context, kotlin.jvm.functions.Function0 onDone, int i) {
        this.kind = i;
        this.context = context;
        this.onDone = onDone;
    }

    @Override
    public final Object invoke() {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        Context context = this.context;
        kotlin.jvm.functions.Function0 onDone = this.onDone;
        switch (this.kind) {
            case 0: {
                // remember that the layout prompt was dismissed
                List layoutModes = UiLayoutManager.modes;
                // apply() queues the disk write without blocking, so onDone may run before the
                // flag reaches storage. Reads through the same SharedPreferences object already
                // see the new value.
                context.getApplicationContext().getSharedPreferences("kiwo_prefs", 0).edit()
                        .putBoolean("ui_layout_remote_prompt_dismissed", true).apply();
                onDone.invoke();
                return unit;
            }
            case 1: {
                List layoutModes = UiLayoutManager.modes;
                context.getApplicationContext().getSharedPreferences("kiwo_prefs", 0).edit()
                        .putBoolean("ui_layout_remote_prompt_dismissed", true).apply();
                onDone.invoke();
                return unit;
            }
            default: {
                // switch to the TV layout
                onDone.invoke();
                List layoutModes = UiLayoutManager.modes;
                UiLayoutManager.INSTANCE.applyMode(context, "tv");
                return unit;
            }
        }
    }

    /**
     * Shortcut constructor that fixes kind at 2, so invoke always takes the default branch.
     */
    public DismissPromptAction(kotlin.jvm.functions.Function0 onDone, Context context) {
        this.kind = 2;
        this.onDone = onDone;
        this.context = context;
    }
}
