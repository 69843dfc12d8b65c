package app.player.ui;

import android.content.Context;

import app.core.UiLayoutManager;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Click action of the layout prompt that only needs the context: it restores the layout that was in
 * use before the switch to the phone layout.
 */
public final class ContextAction implements Function0 {
    public final Context context;
    public final int kind;

    public ContextAction(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        UiLayoutManager.INSTANCE.revertPendingMode(this.context);
        return Unit.INSTANCE;
    }
}
