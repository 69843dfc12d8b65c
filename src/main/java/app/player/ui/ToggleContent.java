/*
 * Recomposition callback for two settings card composables that share an id, title, subtitle,
 * modifier, enabled flag and two flag words. The kind-0 constructor stores a click handler in
 * action for SettingsIconStackButton. The kind-1 constructor stores a third string there for
 * statSubCard. changedFlags gets its lowest bit set and passes through updateChangedFlags, while
 * changedFlags2 is forwarded unchanged.
 */
package app.player.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class ToggleContent implements Function2 {
    public final int kind;

    /**
     * A long that is forwarded to both composables.
     */
    public final long id;

    public final String title;

    public final String subtitle;

    public final Modifier modifier;

    public final boolean enabled;

    /**
     * Holds an Function0 for kind 0 and a String for kind 1. invoke casts by kind, so each
     * constructor must store the matching type.
     */
    public final Object action;

    public final int changedFlags;

    public final int changedFlags2;

    @Override
    public Object invoke(Object obj, Object obj1) {
        switch (kind) {
        case 0:
            ((Integer) obj1).getClass();
            // Title and subtitle come before id here, while statSubCard takes id first.
            LanguageDialogs.SettingsIconStackButton(title, subtitle, id, modifier, enabled, (Function0) action, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1), changedFlags2);
            return Unit.INSTANCE;
        default:
            ((Integer) obj1).getClass();
            LanguageDialogs.statSubCard(id, title, subtitle, (String) action, modifier, enabled, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1), changedFlags2);
            return Unit.INSTANCE;
        }
    }

    /**
     * Kind 0 constructor: z is the enabled flag, and i and i2 are the two flag words.
     */
    public ToggleContent(String str, String str2, long j, Modifier modifier, boolean z, Function0 action, int i, int i2) {
        this.kind = 0;
        this.title = str;
        this.subtitle = str2;
        this.id = j;
        this.modifier = modifier;
        this.enabled = z;
        this.action = action;
        this.changedFlags = i;
        this.changedFlags2 = i2;
    }

    /**
     * Kind 1 constructor: str3 is stored in action and read back as a String.
     */
    public ToggleContent(long j, String str, String str2, String str3, Modifier modifier, boolean z, int i, int i2) {
        this.kind = 1;
        this.id = j;
        this.title = str;
        this.subtitle = str2;
        this.action = str3;
        this.modifier = modifier;
        this.enabled = z;
        this.changedFlags = i;
        this.changedFlags2 = i2;
    }

}
