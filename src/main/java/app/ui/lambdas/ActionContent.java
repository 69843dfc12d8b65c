/*
 * Keeps the arguments of a PIN dialog call so Compose can run that call again with the same values
 * when its scope recomposes. invoke takes the Composer and an int that it unboxes and ignores. It
 * then adjusts the stored changed bits and passes every other stored value to one of two dialog
 * functions, picked by kind.
 */
package app.ui.lambdas;

import app.ui2.PinDialogComponents;

import kotlin.Unit;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class ActionContent implements kotlin.jvm.functions.Function2 {

    public final int kind;
    public final String title;
    public final String subtitle;
    public final int style;
    public final kotlin.jvm.functions.Function1 onValueChange;
    public final kotlin.jvm.functions.Function0 onClick;
    public final kotlin.jvm.functions.Function0 onLongClick;
    public final int changedFlags;
    public final int extraFlags;

    /**
     * kind comes last here, right after the two flag ints, so a swap between those three ints
     * still compiles and changes which dialog runs.
     */
    public ActionContent(String title, String subtitle, int style, kotlin.jvm.functions.Function1 onValueChange, kotlin.jvm.functions.Function0 onClick, kotlin.jvm.functions.Function0 onLongClick, int changedFlags, int extraFlags, int kind) {
        this.kind = kind;
        this.title = title;
        this.subtitle = subtitle;
        this.style = style;
        this.onValueChange = onValueChange;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
        this.changedFlags = changedFlags;
        this.extraFlags = extraFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Kind 0 calls PinDialogKt.pinDialog; any other value, not only 1, calls
        // PinDialogComponents.PinDialog with the identical argument list.
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                ((Number) obj2).intValue();
                // OR-ing in 1 sets the lowest bit, which Compose treats as the force flag so the
                // restarted call is not skipped; updateChangedFlags then rewrites the
                // per-parameter bits.
                int changed = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                // extraFlags is passed exactly as stored; only changedFlags is adjusted.
                PinDialogKt.pinDialog(this.title,this.subtitle,this.style,this.onValueChange,this.onClick, this.onLongClick,composer, changed, this.extraFlags);
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                ((Number) obj2).intValue();
                int changed2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                PinDialogComponents.PinDialog(this.title,this.subtitle,this.style,this.onValueChange,this.onClick, this.onLongClick,composer2, changed2, this.extraFlags);
                return Unit.INSTANCE;
        }
    }
}
