/*
 * Recomposition callback that redraws one text composable: the track group header for kind 0, and
 * the variant dialog title for any other kind. Each is given the stored text and the stored flags
 * with the lowest bit set.
 */
package app.player.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import app.vpn.VariantDialogsKt;

public final class TextContent implements Function2 {
    public final int kind;

    public final String text;

    public final int changedFlags;

    @Override
    public Object invoke(Object obj, Object obj1) {
        ((Integer) obj1).intValue();
        switch (kind) {
        case 0:
            PhoneVodPlayerScreenKt.TrackGroupHeader(text, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
            return Unit.INSTANCE;
        default:
            VariantDialogsKt.VariantDialogTitle(text, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
            return Unit.INSTANCE;
        }
    }

    /**
     * i is the changed-flags word, and kind selects the composable.
     */
    public TextContent(String str, int i, int kind) {
        this.kind = kind;
        this.text = str;
        this.changedFlags = i;
    }

}
