/*
 * Composable content for one grid card. Given a Composer, it remembers a click action built from
 * the item map and the selection callback, then draws MoviesScreenKt.VodGridCard with that action
 * and a chosen focus requester. The action is rebuilt only when the callback or the item instance
 * changes, and the whole body is skipped when the runtime allows it.
 */
package app.ui.screen;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.focus.FocusRequester;

import app.player.ui.MapCallbackAction2;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import java.util.Map;

public final class VodGridFocusContent implements Function2 {
    public final FocusRequester firstFocusRequester;
    public final FocusRequester secondFocusRequester;
    public final Function1 onSelect;
    public final Map item;
    public final boolean useFirstFocus;
    public final boolean useSecondFocus;

    public VodGridFocusContent(Map item, Function1 onSelect, boolean useFirstFocus, FocusRequester firstFocusRequester, boolean useSecondFocus, FocusRequester secondFocusRequester) {
        this.item = item;
        this.onSelect = onSelect;
        this.useFirstFocus = useFirstFocus;
        this.firstFocusRequester = firstFocusRequester;
        this.useSecondFocus = useSecondFocus;
        this.secondFocusRequester = secondFocusRequester;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int flags = ((Number) changedArg).intValue();
        // The body runs unless the two low bits equal 2 and the composer is skipping. Example:
        // flags 2 with skipping true takes the skipToGroupEnd branch; flags 3 gives 3 & 3 = 3, so
        // the body runs.
        if ((flags & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1072494203, flags, -1, "com.rallarex.player.ui.screen.VodGrid.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MoviesScreen.kt:828)");
            }
            // This replace group brackets the remember step and must be closed by endReplaceGroup
            // before VodGridCard is emitted.
            composer.startReplaceGroup(1654647064);
            Function1 callback = this.onSelect;
            boolean changed = composer.changed(callback);
            Map map = this.item;
            // Bitwise | rather than || makes both checks run every time, so the composer sees both
            // the callback and the map on each pass.
            boolean invalid = changed | composer.changedInstance(map);
            Object rememberedValue = composer.rememberedValue();
            // Empty marks a slot with nothing remembered yet, as on first composition.
            if (invalid || rememberedValue == Composer.Companion.getEmpty()) {
                rememberedValue = new MapCallbackAction2(10, map, callback);
                composer.updateRememberedValue(rememberedValue);
            }
            Function0 action = (Function0) rememberedValue;
            composer.endReplaceGroup();
            // useFirstFocus takes precedence over useSecondFocus, and with both false the card
            // gets null. Example: false and true picks secondFocusRequester.
            MoviesScreenKt.VodGridCard(map, action, this.useFirstFocus ? this.firstFocusRequester : this.useSecondFocus ? this.secondFocusRequester : null, composer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // When skipped, the previous output of this group is kept and no remembered value is
            // read or written.
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
