/*
 * Re-runs StaggeredFadeIn with a count, modifier and content lambda captured at construction, when
 * Compose calls it with a Composer and an Integer. Every value of variant leads to the same call,
 * so variant only tells instances apart.
 */
package app.ui2;

import androidx.compose.runtime.internal.ComposableLambda;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposableLambdaHost implements Function2 {
    public final int variant;
    /**
     * This is the changed-flags mask from the original call. Before it is passed on, invoke sets
     * its lowest bit and runs it through updateChangedFlags.
     */
    public final int $$changed;
    public final ComposableLambda $content;
    public final int $count;
    public final androidx.compose.ui.Modifier $modifier;

    public ComposableLambdaHost(int count, androidx.compose.ui.Modifier modifier, ComposableLambda content, int changed, int variant) {
        this.variant = variant;
        this.$count = count;
        this.$modifier = modifier;
        this.$content = content;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        switch (this.variant) {
            case 0:
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerObj;
                ((Integer) changedObj).intValue();
                // OR-ing in 1 sets the lowest bit, which Compose reads as a force flag, so the
                // fade-in recomposes instead of being skipped when its arguments are unchanged.
                int updateChangedFlags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                // The content is cast to Function2 to match StaggeredFadeIn's parameter type.
                StaggeredFadeInKt.StaggeredFadeIn(this.$count, this.$modifier, (Function2) this.$content, composer, updateChangedFlags);
                return Unit.INSTANCE;
            default:
                androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) composerObj;
                ((Integer) changedObj).intValue();
                int updateChangedFlags2 = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                StaggeredFadeInKt.StaggeredFadeIn(this.$count, this.$modifier, (Function2) this.$content, composer2, updateChangedFlags2);
                return Unit.INSTANCE;
        }
    }
}
