package app.ui.lambdas;

import app.cast.CastState;

import Y1.L_2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

/**
 * Holds the arguments of one CastRemoteOverlay call so the same call can be made again with a new
 * Composer.
 */
public final class ComposableContentWrapper implements q2.p {
    public final String description;
    public final String label;
    public final CastState modifierState;
    public final q2.a_2 onAction;
    public final q2.a_2 onFirstAction;
    public final q2.a_2 onSecondAction;
    public final q2.l_2 onSecondaryChange;
    public final q2.a_2 onThirdAction;
    public final q2.l_2 onTertiaryChange;
    public final q2.l_2 onValueChange;
    public final int changed;
    public final int changed1;
    public final int defaultFlags;
    public final q2.a_2 onFourthAction;
    public final Float weight;
    public final String tag;
    public final String subtitle;

    /**
     * Parameters are stored in the same order that invoke passes them on. Neighbouring slots share
     * types (five q2.a_2, three q2.l_2, four Strings), so a swap still compiles but sends a value
     * to the wrong slot.
     */
    public ComposableContentWrapper(CastState castState, q2.a_2 action, q2.l_2 function1, q2.l_2 function12, q2.l_2 function13, q2.a_2 action2, q2.a_2 action3, q2.a_2 action4, q2.a_2 action5, String str, String str2, String str3, Float f, String str4, int i, int i2, int i3) {
        this.modifierState = castState;
        this.onAction = action;
        this.onValueChange = function1;
        this.onSecondaryChange = function12;
        this.onTertiaryChange = function13;
        this.onFirstAction = action2;
        this.onSecondAction = action3;
        this.onThirdAction = action4;
        this.onFourthAction = action5;
        this.label = str;
        this.subtitle = str2;
        this.description = str3;
        this.weight = f;
        this.tag = str4;
        this.changed = i;
        this.changed1 = i2;
        this.defaultFlags = i3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // Only the first flag word gets bit 0 set. Compose reads that bit as a forced call, so the
        // composable runs even if its parameters look unchanged.
        int updatedChanged = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        // The second word keeps its stored bits, and defaultFlags is passed through untouched.
        int updatedChanged1 = RecomposeScopeImplKt.updateChangedFlags(this.changed1);
        CastUi.CastRemoteOverlay(this.modifierState, this.onAction, this.onValueChange, this.onSecondaryChange, this.onTertiaryChange, this.onFirstAction, this.onSecondAction, this.onThirdAction, this.onFourthAction, this.label, this.subtitle, this.description, this.weight, this.tag, composer, updatedChanged, updatedChanged1, this.defaultFlags);
        return L_2.a;
    }
}
