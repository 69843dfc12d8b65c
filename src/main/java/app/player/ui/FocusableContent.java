/*
 * Restart lambda for three small composables. invoke treats its first argument as the Composer. By
 * kind, it calls again the sidebar item, the overlay audio button or the playlist card, with the
 * stored enabled flag, action and change flags.
 */
package app.player.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.focus.FocusRequester;

import app.auth.Playlist;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class FocusableContent implements Function2 {
    public final int kind;
    /**
     * Holds a ContentMode for kind 0, a FocusRequester for kind 1 and a Playlist for any other
     * kind; a wrong type fails the cast in invoke.
     */
    public final Object focusRequester;
    public final boolean enabled;
    public final Function0 onAction;
    public final int changedBits;

    /**
     * General constructor where the caller chooses kind, so it must pair 0 with a ContentMode and
     * any value other than 0 or 1 with a Playlist.
     */
    public FocusableContent(Object focusRequester, boolean enabled, Function0 onAction, int changedBits, int kind) {
        this.kind = kind;
        this.focusRequester = focusRequester;
        this.enabled = enabled;
        this.onAction = onAction;
        this.changedBits = changedBits;
    }

    /**
     * Fixes kind at 1, the overlay audio button branch, which needs a FocusRequester.
     */
    public FocusableContent(boolean enabled, Function0 onAction, FocusRequester focusRequester, int changedBits) {
        this.kind = 1;
        this.enabled = enabled;
        this.onAction = onAction;
        this.focusRequester = focusRequester;
        this.changedBits = changedBits;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) p1;
                // The low bit is set on the saved flags and updateChangedFlags adjusts them before
                // the composable runs again; every branch does the same.
                final int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
                HomeScreenKtKt.SidebarItem((ContentMode) this.focusRequester, this.enabled, this.onAction, composer, updateChangedFlags);
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) p1;
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
                Function0 onAction = this.onAction;
                FocusRequester focusRequester = (FocusRequester) this.focusRequester;
                MultiTileOverlayKt.OverlayAudioButton(this.enabled, onAction, focusRequester, composer2, updateChangedFlags2);
                return Unit.INSTANCE;
            default:
                Composer composer3 = (Composer) p1;
                int updateChangedFlags3 = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
                PhoneStartScreenKtKt.ListCard((Playlist) this.focusRequester, this.enabled, this.onAction, composer3, updateChangedFlags3);
                return Unit.INSTANCE;
        }
    }
}
