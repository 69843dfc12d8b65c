/*
 * Holds the arguments for one of two composables, CastUi.Pill or
 * SearchFilters2.SearchFiltersDialog, and re-invokes it when Compose recomposes. Each constructor
 * fixes kind and decides what the two Object slots hold. Both branches pass enabled, onClick and
 * changedFlags2 in the same way, and only changedFlags gets adjusted.
 */
package app.ui.lambdas;

import app.search.SearchFilters;

import app.search.SearchFilters2;

import kotlin.Unit;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.graphics.vector.ImageVector;

public final class ImageVectorContent implements kotlin.jvm.functions.Function2 {

    /**
     * For kind 0 this is the Pill's String; for kind 1 it is the callback passed second to
     * SearchFiltersDialog.
     */
    public final Object contentDescription;
    public final Object imageVector;
    /**
     * The Pill's click action for kind 0, and the onApply action for kind 1.
     */
    public final kotlin.jvm.functions.Function0 onClick;
    public final boolean enabled;
    public final int changedFlags;
    public final int kind;
    /**
     * The second flag word goes through unchanged as the last argument in both branches; unlike
     * changedFlags, it gets neither the force bit nor updateChangedFlags.
     */
    public final int changedFlags2;

    /**
     * The parameter order differs from the kind 1 constructor: the boolean comes before the action
     * here but after it there.
     */
    public ImageVectorContent(ImageVector imageVector, String contentDescription, boolean enabled, kotlin.jvm.functions.Function0 action, int changedFlags, int changedFlags2) {

        kind = 0;
        this.imageVector = imageVector;
        this.contentDescription = contentDescription;
        this.enabled = enabled;
        onClick = action;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
    }

    /**
     * Here imageVector holds the SearchFilters and contentDescription the kotlin.jvm.functions.Function2. The casts in the
     * default branch depend on this pairing.
     */
    public ImageVectorContent(SearchFilters searchFilters, kotlin.jvm.functions.Function2 onDismiss, kotlin.jvm.functions.Function0 onApply, boolean enabled, int changedFlags, int changedFlags2) {

        kind = 1;
        this.imageVector = searchFilters;
        this.contentDescription = onDismiss;
        onClick = onApply;
        this.enabled = enabled;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                ((Number) obj2).intValue();
                int changed = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                // Pill receives enabled before onClick, the same order as the kind 0 constructor.
                CastUi.Pill((ImageVector)this.imageVector,(String)this.contentDescription,this.enabled,this.onClick, composer, changed,this.changedFlags2);
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                ((Number) obj2).intValue();
                int changed2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                // SearchFiltersDialog receives onClick before enabled, matching the kind 1
                // constructor's order.
                SearchFilters2.SearchFiltersDialog((SearchFilters) this.imageVector,(kotlin.jvm.functions.Function2)this.contentDescription,this.onClick,this.enabled, composer2, changed2,this.changedFlags2);
                return Unit.INSTANCE;
        }
    }
}
