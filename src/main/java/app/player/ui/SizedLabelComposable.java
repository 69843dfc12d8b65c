/*
 * Re-invokes the dialog button with its stored label, highlight flag, click action, modifier and
 * color, so Compose can rebuild it from a Composer. It has a single fixed target, so there is no
 * variant.
 */
package app.player.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class SizedLabelComposable implements Function2 {
    public final String label;
    public final boolean highlighted;
    public final Function0 onClick;
    public final Modifier modifier;
    public final long color;
    public final int changed;
    public final int defaults;

    public SizedLabelComposable(String str, boolean z, Function0 action, Modifier modifier, long j, int i, int i2) {
        this.label = str;
        this.highlighted = z;
        this.onClick = action;
        this.modifier = modifier;
        this.color = j;
        this.changed = i;
        this.defaults = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Number) obj2).intValue();
        // Only changed gets the force bit. defaults is passed through unchanged as the mask of
        // arguments left at their default values.
        int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        long j = this.color;
        int i = this.defaults;
        Dialogs.DialogButton(this.label, this.highlighted, this.onClick, this.modifier, j, (Composer) obj, iUpdateChangedFlags, i);
        return Unit.INSTANCE;
    }
}
