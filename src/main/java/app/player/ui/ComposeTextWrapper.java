/*
 * Holds the text, click handler and modifier of a ContinueCard call so the card can be replayed
 * later through invoke(composer, changed). kind 0 calls the ContinueCard in this package, and any
 * other value calls the one in app.ui.screen with the same arguments.
 */
package app.player.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposeTextWrapper implements Function2 {
    public final int kind;
    public final String text;

    public final Function0 onClick;

    public final int changedBits;

    public final Modifier modifier;


    public ComposeTextWrapper(String str, Function0 function0, Modifier modifier, int i, int i2) {
        this.kind = i2;
        this.text = str;
        this.onClick = function0;
        this.modifier = modifier;
        // This is the caller's changed mask; before each ContinueCard call, invoke sets its low
        // bit and passes it through updateChangedFlags.
        this.changedBits = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int kind = this.kind;
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        switch (kind) {
            case 0:
                DashboardScreenKt.ContinueCard(this.text, this.onClick, this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1));
                return Unit.INSTANCE;
            default:
                app.ui.screen.DashboardScreenKtKt.ContinueCard(this.text, this.onClick, this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1));
                return Unit.INSTANCE;
        }
    }
}
