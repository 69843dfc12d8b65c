/*
 * Keeps the arguments of a CupertinoIconKt.CupertinoIcon call so Compose can run it again with the
 * same text, modifier, size and color on recomposition. invoke casts the Composer and unboxes and
 * ignores the int. It then re-flags changedFlags and passes extraFlags through as stored.
 */
package app.ui.lambdas;

import app.ui2.CupertinoIconKt;

import kotlin.Unit;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

/**
 * The caller chooses the kind; every kind calls CupertinoIcon (the glyph icon), each
 * with the same arguments.
 */
public final class LayoutContent implements kotlin.jvm.functions.Function2 {

    public final int kind;
    public final String text;
    public final Modifier modifier;
    public final float size;
    /**
     * Passed to CupertinoIcon as a raw long, unchanged.
     */
    public final long textColor;
    public final int changedFlags;
    public final int extraFlags;

    /**
     * kind comes after the two flag ints, so all three trailing parameters are ints and a swap
     * between them still compiles.
     */
    public LayoutContent(String text, Modifier modifier, float size, long textColor, int changedFlags, int extraFlags, int kind) {

        this.kind = kind;
        this.text = text;
        this.modifier = modifier;
        this.size = size;
        this.textColor = textColor;
        this.changedFlags = changedFlags;
        this.extraFlags = extraFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (kind){
            case 0: {
                Composer composer = (Composer) obj;
                ((Number) obj2).intValue();
                // The | 1 sets the Compose force bit, and updateChangedFlags adjusts the parameter
                // bits before the restart.
                int changed = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                // extraFlags goes through untouched as the last argument.
                CupertinoIconKt.CupertinoIcon(text, modifier, size, textColor, composer, changed,extraFlags);
                return Unit.INSTANCE;
            }
            default:
            Composer composer = (Composer) obj;
            ((Number) obj2).intValue();
            int changed = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
            CupertinoIconKt.CupertinoIcon(text, modifier, size, textColor, composer, changed,extraFlags);
            return Unit.INSTANCE;
        }

    }
}
