/*
 * Stores a Modifier and a changed mask so one of five single-modifier composables can be replayed
 * through invoke(composer, changed). kind is the constructor's third argument and picks the
 * target: 0 and 3 draw a heroClock from two different packages, 1 a ParticleBackground, 2 a
 * ScreenBackground, and any other value staticNoise.
 */
package app.player.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposeModifierWrapper implements Function2 {
    public final int kind;
    public final Modifier modifier;
    public final int changedBits;

    public ComposeModifierWrapper(Modifier modifier, int i, int i2) {
        this.kind = i2;
        this.modifier = modifier;
        this.changedBits = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int kind = this.kind;
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // The Integer argument is only null-checked before dispatch, and every branch passes the
        // stored modifier along with the changed mask with its low bit set.
        switch (kind) {
            case 0:
                DashboardScreenKt.heroClock(this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1));
                return Unit.INSTANCE;
            case 1:
                app.ui2.ParticleBackgroundKt.ParticleBackground(this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1));
                return Unit.INSTANCE;
            case 2:
                app.ui2.ScreenBackgroundKt.ScreenBackground(this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1));
                return Unit.INSTANCE;
            case 3:
                app.ui.screen.DashboardScreenKt.heroClock(this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1));
                return Unit.INSTANCE;
            // Any kind outside 0 to 3, including negative values, falls through to staticNoise.
            default:
                app.ui.screen.LiveTvScreenKt.staticNoise(this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1));
                return Unit.INSTANCE;
        }
    }
}
