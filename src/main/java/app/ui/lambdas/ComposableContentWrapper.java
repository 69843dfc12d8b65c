/*
 * Captures the fourteen arguments of CastUi.CastRemoteOverlay and its three flag ints so the
 * overlay can be called again with the same values when Compose recomposes its scope. invoke casts
 * the first argument to Composer and never touches the second. It refreshes the two changed words
 * and forwards all stored values in constructor order.
 */
package app.ui.lambdas;

import app.cast.CastState;

import kotlin.Unit;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class ComposableContentWrapper implements kotlin.jvm.functions.Function2 {
    public final String description;
    public final String label;
    public final CastState modifierState;
    public final kotlin.jvm.functions.Function0 onAction;
    public final kotlin.jvm.functions.Function0 onFirstAction;
    public final kotlin.jvm.functions.Function0 onSecondAction;
    public final kotlin.jvm.functions.Function1 onSecondaryChange;
    public final kotlin.jvm.functions.Function0 onThirdAction;
    public final kotlin.jvm.functions.Function1 onTertiaryChange;
    public final kotlin.jvm.functions.Function1 onValueChange;
    /**
     * changed and changed1 together hold the Compose changed bits; with fourteen parameters the
     * bits do not fit in one int, so they are split across two words.
     */
    public final int changed;
    public final int changed1;
    /**
     * Passed to CastRemoteOverlay as stored; invoke never adjusts it.
     */
    public final int defaultFlags;
    public final kotlin.jvm.functions.Function0 onFourthAction;
    /**
     * Kept as a boxed Float and handed on without unboxing.
     */
    public final Float weight;
    public final String tag;
    public final String subtitle;

    /**
     * Parameters are stored in the same order that invoke passes them on. Neighbouring slots share
     * types (five kotlin.jvm.functions.Function0, three kotlin.jvm.functions.Function1, four Strings), so a swap still compiles but sends a value
     * to the wrong slot.
     */
    public ComposableContentWrapper(CastState castState, kotlin.jvm.functions.Function0 action, kotlin.jvm.functions.Function1 function1, kotlin.jvm.functions.Function1 function12, kotlin.jvm.functions.Function1 function13, kotlin.jvm.functions.Function0 action2, kotlin.jvm.functions.Function0 action3, kotlin.jvm.functions.Function0 action4, kotlin.jvm.functions.Function0 action5, String str, String str2, String str3, Float f, String str4, int i, int i2, int i3) {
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
        // Only the first word gets the force bit OR-ed in, because that bit lives in the first
        // word; changed1 holds parameter bits alone and only goes through updateChangedFlags.
        int updatedChanged = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        int updatedChanged1 = RecomposeScopeImplKt.updateChangedFlags(this.changed1);
        // The argument order must match the constructor's parameter order, not the order in which
        // the fields are declared.
        CastUi.CastRemoteOverlay(this.modifierState, this.onAction, this.onValueChange, this.onSecondaryChange, this.onTertiaryChange, this.onFirstAction, this.onSecondAction, this.onThirdAction, this.onFourthAction, this.label, this.subtitle, this.description, this.weight, this.tag, composer, updatedChanged, updatedChanged1, this.defaultFlags);
        return Unit.INSTANCE;
    }
}
