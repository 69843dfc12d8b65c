/*
 * Records the arguments of one of two composables, CastUi.ControlButton or
 * PhoneVodPlayerScreenKt.VerticalEdgeSlider, so Compose can call it again on recomposition. The
 * constructor used fixes kind. invoke casts the shared label and colors slots back to the types
 * that branch needs.
 */
package app.ui.lambdas;

import app.player.ui.PhoneVodPlayerScreenKt;

import app.player.ui.RangeBound;

import kotlin.Unit;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.graphics.vector.ImageVector;

public final class IconContent implements kotlin.jvm.functions.Function2 {

    /**
     * Passed second to ControlButton but first to VerticalEdgeSlider.
     */
    public final float size;
    public final ImageVector imageVector;
    public final Object label;
    public final Object colors;
    public final int changedFlags;
    /**
     * Only the two constructors set this, so it is always 0 or 1, and the default branch serves
     * kind 1.
     */
    public final int kind;

    /**
     * Kind 1: label holds the kotlin.jvm.functions.Function1 and colors the RangeBound, matching the casts in the
     * VerticalEdgeSlider branch.
     */
    public IconContent(float size, kotlin.jvm.functions.Function1 function1, ImageVector imageVector, RangeBound rangeBound, int changedFlags) {

        kind = 1;
        this.size = size;
        this.label = function1;
        this.imageVector = imageVector;
        this.colors = rangeBound;
        this.changedFlags = changedFlags;
    }

    /**
     * Kind 0: label holds the String and colors the kotlin.jvm.functions.Function0 action.
     */
    public IconContent(ImageVector imageVector, float size, String label, kotlin.jvm.functions.Function0 action,int changedFlags) {

        kind = 0;
        this.imageVector = imageVector;
        this.size = size;
        this.label = label;
        this.colors = action;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                ((Number) obj2).intValue();
                // Sets the force bit before updateChangedFlags so the restarted call runs instead
                // of being skipped.
                int changed = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                CastUi.ControlButton(this.imageVector,this.size,(String)this.label,(kotlin.jvm.functions.Function0)this.colors, composer, changed);
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                ((Number) obj2).intValue();
                int changed2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                // The argument order differs from kind 0: size comes first and the icon third.
                PhoneVodPlayerScreenKt.VerticalEdgeSlider(this.size, (kotlin.jvm.functions.Function1) label,imageVector,(RangeBound)this.colors, composer2, changed2);
                return Unit.INSTANCE;
        }
    }
}
