/*
 * Stores the arguments of one of two composables so Compose can re-invoke them with a Composer and
 * changed flags. Variants 0 and 1 rebuild the archive program panel from a list, and any other
 * variant rebuilds a focusable language item in settings. Each constructor fills the shared
 * payload, callback and extra fields with different types, and invoke casts them back per variant,
 * so the variant and the constructor used must agree.
 */
package app.player.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;

import java.util.List;

import app.ui.screen.SettingsScreenKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.Function;
import kotlin.Unit;

public final class FocusableComposable implements Function2 {
    public final int variant;
    public final String label;
    public final boolean selected;
    // Holds the item list or the focus requester, depending on the variant.
    public final Object payload;
    /**
     * This is a Function1 in the archive variants and a Function0 in the language-item variant.
     */
    public final Function callback;
    public final String subtitle;
    // Holds the modifier or a second string, depending on the variant.
    public final Object extra;
    public final int changed;

    /**
     * Always sets variant 2, so payload is a FocusRequester, callback an Function0 and extra a
     * String.
     */
    public FocusableComposable(String str, boolean z, FocusRequester focusRequester, Function0 action, String str2, String str3, int i) {
        this.variant = 2;
        this.label = str;
        this.selected = z;
        this.payload = focusRequester;
        this.callback = action;
        this.subtitle = str2;
        this.extra = str3;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                Composer composer = (Composer) obj;
                ((Number) obj2).intValue();
                // OR-ing in 1 sets the force bit before updateChangedFlags, so the panel
                // recomposes even when its inputs look unchanged.
                int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                Function1 function1 = (Function1) this.callback;
                Modifier modifier = (Modifier) this.extra;
                app.ui.screen.ArchiveScreenKt.ArchiveProgramPanel((List) this.payload, this.selected, this.label, this.subtitle, function1, modifier, composer, iUpdateChangedFlags);
                break;
            // Case 1 does exactly what case 0 does: both variants reach the same panel with the
            // same arguments.
            case 1:
                Composer composer2 = (Composer) obj;
                ((Number) obj2).intValue();
                int iUpdateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                Function1 function12 = (Function1) this.callback;
                Modifier modifier2 = (Modifier) this.extra;
                app.ui.screen.ArchiveScreenKt.ArchiveProgramPanel((List) this.payload, this.selected, this.label, this.subtitle, function12, modifier2, composer2, iUpdateChangedFlags2);
                break;
            default:
                // The first constructor leads here. The casts below throw ClassCastException for
                // an object built by the list constructor with a variant other than 0 or 1.
                Composer composer3 = (Composer) obj;
                ((Number) obj2).intValue();
                int iUpdateChangedFlags3 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                String str = this.subtitle;
                String str2 = (String) this.extra;
                SettingsScreenKt.LanguageItem(this.label, this.selected, (FocusRequester) this.payload, (Function0) this.callback, str, str2, composer3, iUpdateChangedFlags3);
                break;
        }
        return Unit.INSTANCE;
    }

    /**
     * i2 becomes the variant and must be 0 or 1. Any other value sends invoke to the language-item
     * branch, which casts the list to a FocusRequester.
     */
    public FocusableComposable(List list, boolean z, String str, String str2, Function1 function1, Modifier modifier, int i, int i2) {
        this.variant = i2;
        this.payload = list;
        this.selected = z;
        this.label = str;
        this.subtitle = str2;
        this.callback = function1;
        this.extra = modifier;
        this.changed = i;
    }
}
