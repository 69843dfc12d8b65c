/*
 * Packs the arguments of one of two composable calls so the call can be replayed later as a
 * function of a Composer and an Integer. Each constructor fixes kind: the first sets 0 and stores
 * a String for seasonHeader, and the second sets 1 and stores a ComposableLambda for
 * VariantDialog. invoke reads kind to pick the call and forwards the stored fields together with
 * the composer.
 */
package app.player.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambda;

import app.vpn.VariantDialogsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposeCallWrapper implements Function2 {
    public final int kind;

    public final Object content;

    public final Function0 onClick;

    public final int flags;

    /**
     * In kind 0 this is the changed mask for seasonHeader, while flags is an ordinary argument; in
     * kind 1 the roles swap, so flags becomes the changed mask and this value is passed last to
     * VariantDialog.
     */
    public final int changedBits;
    public final boolean enabled;


    public ComposeCallWrapper(int i, int i2, String str, Function0 function0, boolean z) {
        this.kind = 0;
        this.content = str;
        this.onClick = function0;
        this.flags = i;
        this.changedBits = i2;
        this.enabled = z;
    }

    public ComposeCallWrapper(Function0 function0, boolean z, ComposableLambda composableLambda, int i, int i2) {
        this.kind = 1;
        this.onClick = function0;
        this.flags = i;
        this.enabled = z;
        this.content = composableLambda;
        this.changedBits = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int kind = this.kind;
        Composer composer =  (Composer) obj;
        // The Integer argument is only unboxed and then ignored, so a null here throws before any
        // call is made.
        Integer num = (Integer) obj2;
        switch (kind) {
            case 0:
                num.intValue();
                SeriesScreenKtKt.seasonHeader(
                        (String) this.content,
                        this.flags,
                        this.enabled,
                        this.onClick,
                        composer,
                        RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1)
                );
                return Unit.INSTANCE;
            default:
                num.intValue();

                VariantDialogsKt.VariantDialog(this.onClick, this.enabled, (kotlin.jvm.functions.Function3) this.content, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1), this.changedBits);
                return Unit.INSTANCE;
        }
    }
}
