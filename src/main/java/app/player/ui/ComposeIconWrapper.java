/*
 * Captures every argument of a dashboardCard call so the card can be redrawn later through
 * invoke(composer, changed). kind comes from the constructor's last argument and selects which of
 * two dashboardCard functions receives the same nine arguments: 0 goes to the one in this package,
 * and any other value goes to the one in app.ui.screen.
 */
package app.player.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposeIconWrapper implements Function2 {

    public final String text;

    public final ImageVector icon;

    public final String contentDescription;

    public final long color;

    public final Modifier modifier;

    public final Function0 onClick;

    public final int changedBits;

    /**
     * Passed unchanged as the final argument of dashboardCard, unlike changedBits, which has its
     * low bit set and goes through updateChangedFlags first.
     */
    public final int mask;

    public ComposeIconWrapper(String str, ImageVector imageVector, String str2, long j, Modifier modifier, Function0 function0, int i, int i2, int i3) {
        this.kind = i3;
        this.text = str;
        this.icon = imageVector;
        this.contentDescription = str2;
        this.color = j;
        this.modifier = modifier;
        this.onClick = function0;
        this.changedBits = i;
        this.mask = i2;
    }

    public final int kind;
    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (kind) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                // The Integer argument was only null-checked through getClass, and its value plays
                // no part in the call.
                DashboardScreenKt.dashboardCard(this.text, this.icon, this.contentDescription, this.color, this.modifier, this.onClick, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1), this.mask);
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).getClass();
                app.ui.screen.DashboardScreenKtKt.dashboardCard(this.text, this.icon, this.contentDescription, this.color, this.modifier, this.onClick, composer2, RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1), this.mask);
                return Unit.INSTANCE;
        }
    }
}
