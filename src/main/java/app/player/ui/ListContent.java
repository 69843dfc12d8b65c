/*
 * A restart block that redraws a track selection dialog with the captured name, item list and
 * callbacks. mode picks the dialog: 0 calls PhoneVodPlayerScreenKt.TrackSelectionDialog, and any
 * other value calls PlayerControlOverlayKt.trackSelectionDialog, both with identical arguments.
 */
package app.player.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.ui2.PlayerControlOverlayKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

import java.util.ArrayList;

public final class ListContent implements Function2 {
    public final String name;
    public final ArrayList items;
    public final Function1 onSelect;
    public final Function0 onDismiss;
    public final int changedFlags;
    public final int mode;

    public ListContent(String str, ArrayList arrayList, Function1 onSelect, Function0 onDismiss, int changedFlags, int mode) {
        // mode is fixed at construction, so each instance always redraws the same one of the two
        // dialogs.
        this.mode = mode;
        this.name = str;
        this.items = arrayList;
        this.onSelect = onSelect;
        this.onDismiss = onDismiss;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.mode) {
            case 0:
                Composer composer = (Composer) obj;
                ((Number) obj2).intValue();
                // Bit 1 is forced into the stored flags for the restart call; the composer's own
                // int argument is ignored in both branches.
                int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                PhoneVodPlayerScreenKt.TrackSelectionDialog(this.name, this.items, this.onSelect, this.onDismiss, composer, iUpdateChangedFlags);
                return Unit.INSTANCE;
            // Every mode other than 0, including negative values, lands here.
            default:
                Composer composer2 = (Composer) obj;
                ((Number) obj2).intValue();
                int iUpdateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                PlayerControlOverlayKt.trackSelectionDialog(this.name, this.items, this.onSelect, this.onDismiss, composer2, iUpdateChangedFlags2);
                return Unit.INSTANCE;
        }
    }
}
