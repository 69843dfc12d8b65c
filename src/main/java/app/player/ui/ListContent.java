package app.player.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.ui2.PlayerControlOverlayKt;
import q2.a_2;
import q2.l_2;
import q2.p;
import Y1.L_2;

import java.util.ArrayList;

/**
 * Compose restart block for a track selection dialog. Mode 0 calls the phone player's
 * TrackSelectionDialog. Any other mode calls the overlay's trackSelectionDialog with the same
 * name, items, onSelect and onDismiss.
 */
public final class ListContent implements p {
    public final String name;
    public final ArrayList items;
    public final l_2 onSelect;
    public final a_2 onDismiss;
    public final int changedFlags;
    public final int mode;

    public ListContent(String str, ArrayList arrayList, l_2 onSelect, a_2 onDismiss, int changedFlags, int mode) {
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
                // The low bit is set on the stored flags before they are passed on.
                int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                PhoneVodPlayerScreenKt.TrackSelectionDialog(this.name, this.items, this.onSelect, this.onDismiss, composer, iUpdateChangedFlags);
                return L_2.a;
            default:
                Composer composer2 = (Composer) obj;
                ((Number) obj2).intValue();
                int iUpdateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                PlayerControlOverlayKt.trackSelectionDialog(this.name, this.items, this.onSelect, this.onDismiss, composer2, iUpdateChangedFlags2);
                return L_2.a;
        }
    }
}
