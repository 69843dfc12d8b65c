/*
 * Composable content lambda that serves two screens, chosen by kind: kind 0 draws an error-overlay
 * button and kind 1 draws a season header. Each constructor fixes its own kind, so the two
 * parameter orders must not be swapped. invoke takes the Composer and an int and forwards the
 * stored label, enabled flag, action and focus requester to the matching composable.
 */
package app.player;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.focus.FocusRequester;

import app.ui.screen.SeriesScreenKt;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class PlayerControls implements Function2 {
    public final int kind;
    public final String label;
    public final int number;
    public final boolean enabled;
    public final Function0 action;
    public final FocusRequester focusRequester;
    public final int flags;

    /**
     * Kind 0: the fifth argument goes into number, and invoke later uses it as the changed-flags
     * seed. The sixth argument goes into flags.
     */
    public PlayerControls(String str, boolean z, FocusRequester focusRequester, Function0 action, int i, int i2) {
        this.kind = 0;
        this.label = str;
        this.enabled = z;
        this.focusRequester = focusRequester;
        this.action = action;
        this.number = i;
        this.flags = i2;
    }

    /**
     * Kind 1: number is passed to SeasonHeader as its second argument, and the sixth argument,
     * kept in flags, seeds the changed flags.
     */
    public PlayerControls(String str, int i, boolean z, Function0 action, FocusRequester focusRequester, int i2) {
        this.kind = 1;
        this.label = str;
        this.number = i;
        this.enabled = z;
        this.action = action;
        this.focusRequester = focusRequester;
        this.flags = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                // ORs 1 into the stored seed before calling updateChangedFlags; for example, a
                // stored 6 becomes 7.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.number | 1);
                Function0 action = this.action;
                int i = this.flags;
                FocusRequester focusRequester = this.focusRequester;
                String str = this.label;
                PlayerErrorOverlayKt.ErrorOverlayButton(str, this.enabled, focusRequester, action, composer, updateChangedFlags);
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                Function0 action2 = this.action;
                FocusRequester focusRequester2 = this.focusRequester;
                String str2 = this.label;
                SeriesScreenKt.SeasonHeader(str2, this.number, this.enabled, action2, focusRequester2, composer2, updateChangedFlags2);
                return Unit.INSTANCE;
        }
    }
}
