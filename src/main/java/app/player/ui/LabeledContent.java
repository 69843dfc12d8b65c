/*
 * Restart lambda for a settings action row. It stores four texts, a modifier, an enabled flag, a
 * click handler and two change-flag words. invoke passes them to
 * LanguageDialogs.SettingsActionRow, with the Composer taken from its first argument.
 */
package app.player.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class LabeledContent implements Function2 {
    public final String title;
    public final String subtitle;
    public final String detail;
    public final String extra;
    public final Modifier modifier;
    public final boolean enabled;
    public final Function0 onClick;
    public final int changedBits;
    /**
     * Second flags word, passed on unchanged; only changedBits gets the low bit set and goes
     * through updateChangedFlags.
     */
    public final int changedBits2;

    /**
     * The three unnamed strings map in order to subtitle, detail and extra.
     */
    public LabeledContent(String title, String str2, String str3, String str4, Modifier modifier, boolean enabled, Function0 onClick, int changedBits, int changedBits2) {
        this.title = title;
        this.subtitle = str2;
        this.detail = str3;
        this.extra = str4;
        this.modifier = modifier;
        this.enabled = enabled;
        this.onClick = onClick;
        this.changedBits = changedBits;
        this.changedBits2 = changedBits2;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
        int changedBits2 = this.changedBits2;
        final String str = this.title;
        final String str2 = this.subtitle;
        final Function0 onClick = this.onClick;
        LanguageDialogs.SettingsActionRow(str, str2, this.detail, this.extra, this.modifier, this.enabled, onClick, composer, updateChangedFlags, changedBits2);
        return Unit.INSTANCE;
    }
}
