/*
 * Holds the arguments of the resume dialog so Compose can rebuild it from a Composer and changed
 * flags. Variant 0 calls the MoviesScreenKt in this package and any other variant calls
 * app.ui.screen.MoviesScreenKt, each with the position and the three actions.
 */
package app.player.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class TripleActionComposable implements Function2 {
    public final int variant;
    public final long positionMs;
    public final Function0 onResume;
    public final Function0 onRestart;
    public final Function0 onDismiss;
    public final int changed;

    /**
     * The fifth argument is the changed flags and the sixth is the variant. The three actions come
     * in the order resume, restart, dismiss.
     */
    public TripleActionComposable(long j, Function0 action, Function0 action2, Function0 action3, int i, int i2) {
        this.variant = i2;
        this.positionMs = j;
        this.onResume = action;
        this.onRestart = action2;
        this.onDismiss = action3;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                Composer composer = (Composer) obj;
                ((Number) obj2).intValue();
                // Forcing bit 0 makes the dialog recompose rather than skip.
                int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                MoviesScreenKt.ResumeDialog(this.positionMs, this.onResume, this.onRestart, this.onDismiss, composer, iUpdateChangedFlags);
                break;
            default:
                Composer composer2 = (Composer) obj;
                ((Number) obj2).intValue();
                int iUpdateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                app.ui.screen.MoviesScreenKt.ResumeDialog(this.positionMs, this.onResume, this.onRestart, this.onDismiss, composer2, iUpdateChangedFlags2);
                break;
        }
        return Unit.INSTANCE;
    }
}
