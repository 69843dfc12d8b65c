/*
 * Re-runs MultiViewScreenKt.EmptySlotCard for one slot, using the slot index, click action, focus
 * requester and modifier captured at construction.
 */
package app.player.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;

public final class EmptySlotRecomposer implements kotlin.jvm.functions.Function2 {
    /**
     * Passed unchanged as EmptySlotCard's first argument.
     */
    public final int slotIndex;
    public final kotlin.jvm.functions.Function0 onClick;
    public final FocusRequester focusRequester;
    public final Modifier modifier;
    public final int changedFlags;

    public EmptySlotRecomposer(int slotIndex, kotlin.jvm.functions.Function0 onClick, FocusRequester focusRequester, Modifier modifier, int changedFlags) {
        this.slotIndex = slotIndex;
        this.onClick = onClick;
        this.focusRequester = focusRequester;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        Composer composer2 = (Composer) composer;
        ((Number) changed).intValue();
        int changedFlags = this.changedFlags;
        kotlin.jvm.functions.Function0 onClick = this.onClick;
        // Example: stored changedFlags of 0 enters updateChangedFlags as 1. The incoming flags are
        // not consulted.
        int $changed = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
        FocusRequester focusRequester = this.focusRequester;
        Modifier modifier = this.modifier;
        MultiViewScreenKt.EmptySlotCard(this.slotIndex, onClick, focusRequester, modifier, composer2, $changed);
        return kotlin.Unit.INSTANCE;
    }
}
