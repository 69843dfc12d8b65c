/*
 * Holds every argument of ArchiveScreenKt.ArchivePreviewPanel and, when Compose calls it with a
 * Composer, draws the panel again with those same values. Nothing is recomputed. The captured map,
 * list, flags, callbacks, requester and modifier are forwarded in constructor order.
 */
package app.ui.screen;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;

import app.player.PlayerManager;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import java.util.List;
import java.util.Map;

/**
 * Restart lambda for ArchivePreviewPanel. Compose gives each changed mask room for ten
 * parameters, and this call has eleven, so two masks are carried.
 */
public final class ListContentWrapper implements Function2 {
    public final PlayerManager $this_EpgGuideShell;
    public final Map $selectionMap;
    public final List $options;
    public final boolean $isSelected;
    public final boolean $isEnabled;
    public final boolean $isExpanded;
    public final String $label;
    public final Function1 $onActivate;
    public final Function0 $onChipChange;
    public final FocusRequester $root;
    public final Modifier $modifier;
    /**
     * Mask for the first ten parameters. By the ten-per-mask rule, those run from the
     * PlayerManager through the FocusRequester.
     */
    public final int $$changed;
    /**
     * Mask for the eleventh parameter, the Modifier.
     */
    public final int $$changed1;

    public ListContentWrapper(PlayerManager playerManager, Map map, List list, boolean z4, boolean z5, boolean z6, String str, Function1 function1, Function0 function0, FocusRequester focusRequester, Modifier modifier, int i5, int i6) {
        this.$this_EpgGuideShell = playerManager;
        this.$selectionMap = map;
        this.$options = list;
        this.$isSelected = z4;
        this.$isEnabled = z5;
        this.$isExpanded = z6;
        this.$label = str;
        this.$onActivate = function1;
        this.$onChipChange = function0;
        this.$root = focusRequester;
        this.$modifier = modifier;
        this.$$changed = i5;
        this.$$changed1 = i6;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // Only the first mask gets bit 0, the force flag, because that bit lives in the first mask
        // alone.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        // The second mask goes through the same adjustment but without OR-ing in 1.
        int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.$$changed1);
        FocusRequester focusRequester = this.$root;
        Modifier modifier = this.$modifier;
        // Both adjusted masks go last, the first before the second, matching the panel's parameter
        // order.
        ArchiveScreenKt.ArchivePreviewPanel(this.$this_EpgGuideShell, this.$selectionMap, this.$options, this.$isSelected, this.$isEnabled, this.$isExpanded, this.$label, this.$onActivate, this.$onChipChange, focusRequester, modifier, composer, updateChangedFlags, updateChangedFlags2);
        return Unit.INSTANCE;
    }
}
