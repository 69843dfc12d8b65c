/*
 * Holds a Context and a string captured at construction and makes one call with them each time it
 * is invoked, returning Unit. Nothing is cached, so repeated invocations repeat the call.
 */
package app.player.ui;

import android.content.Context;


import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Opens $text, a trailer, through MoviesScreenKt.openInYoutube, whatever the $r8$classId.
 */
public final class ContextStringAction implements Function0 {
    public final int $r8$classId;
    /**
     * Kept for as long as this callback is referenced, which keeps that Context reachable for the
     * same time.
     */
    public final Context $context;
    public final String $text;

    public ContextStringAction(Context context, String str, int i) {
        this.$r8$classId = i;
        this.$context = context;
        this.$text = str;
    }

    @Override
    public final Object invoke() {
        // No branch catches exceptions from openInYoutube, so any failure there propagates to the
        // caller of invoke.
        switch (this.$r8$classId) {
            case 0:
                MoviesScreenKt.openInYoutube(this.$context, this.$text);
                return Unit.INSTANCE;
            case 1:
                MoviesScreenKt.openInYoutube(this.$context, this.$text);
                return Unit.INSTANCE;
            case 2:
                MoviesScreenKt.openInYoutube(this.$context, this.$text);
                return Unit.INSTANCE;
            default:
                MoviesScreenKt.openInYoutube(this.$context, this.$text);
                return Unit.INSTANCE;
        }
    }
}
