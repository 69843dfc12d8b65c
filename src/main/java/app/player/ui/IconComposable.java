/*
 * Re-runs an infoTag composable with captured text, color, icon, changed mask and defaults mask.
 * classId 0 selects the infoTag in this package, and every other value selects the one in
 * app.ui.screen.
 */
package app.player.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.graphics.vector.ImageVector;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class IconComposable implements Function2 {
    public final int classId;
    public final String text;
    /**
     * Kept as a raw long and passed through unchanged to infoTag.
     */
    public final long color;
    public final ImageVector icon;
    public final int changed;
    /**
     * Passed on as given. Unlike changed, it gets no extra bit, so a captured defaults of 2
     * reaches infoTag as 2.
     */
    public final int defaults;

    public IconComposable(String text, long color, ImageVector icon, int changed, int defaults, int classId) {
        this.classId = classId;
        this.text = text;
        this.color = color;
        this.icon = icon;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.classId) {
            case 0: {
                ((Number) obj2).intValue();
                // A captured changed of 0 is handed on as updateChangedFlags(1).
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                MoviesScreenKt.infoTag(this.text, this.color, this.icon, (Composer) obj, updateChangedFlags, this.defaults);
                Unit unit = Unit.INSTANCE;
                return unit;
            }
            default: {
                ((Number) obj2).intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                app.ui.screen.MoviesScreenKt.infoTag(this.text, this.color, this.icon, (Composer) obj, updateChangedFlags, this.defaults);
                Unit unit = Unit.INSTANCE;
                return unit;
            }
        }
    }
}
