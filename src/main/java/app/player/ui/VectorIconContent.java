/*
 * A restart callback that holds every argument of a circleCtrlButton call, so Compose can
 * recompose that button by replaying them with a new composer. The changed argument is only cast
 * to Integer and then ignored; the stored flag words drive the call.
 */
package app.player.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.graphics.vector.ImageVector;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

// Restart lambda that re-invokes PlayerScreenComposables.circleCtrlButton with updated changed flags.
public final class VectorIconContent implements Function2 {
    public final ImageVector icon;
    public final String contentDescription;
    public final float size;
    public final boolean tinted;
    public final String label;
    public final Function0 onClick;
    /**
     * Flag words from the original call, reused on every restart.
     */
    public final int changedFlags;
    public final int changedFlags2;

    public VectorIconContent(ImageVector icon, String contentDescription, float size, boolean tinted, String label, Function0 onClick, int changedFlags, int changedFlags2) {
        this.icon = icon;
        this.contentDescription = contentDescription;
        this.size = size;
        this.tinted = tinted;
        this.label = label;
        this.onClick = onClick;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        Composer console = (Composer) composer;
        ((Integer) changed).getClass();
        // The lowest bit is set on the first word before updateChangedFlags, so 0 becomes 1.
        // Unlike the live TV restart callback, changedFlags2 is passed on exactly as stored.
        int i = changedFlags | 1;
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(i);
        PlayerScreenComposablesKt.circleCtrlButton(icon, contentDescription, size, tinted, label, onClick, console, updateChangedFlags, changedFlags2);
        return Unit.INSTANCE;
    }
}
