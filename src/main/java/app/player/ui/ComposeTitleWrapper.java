/*
 * Keeps the arguments of a section header call so the header can be replayed later through
 * invoke(composer, changed). kind 0 draws a favorites header from this package, 1 a search header,
 * and any other value the favorites header in app.ui.screen. All three calls receive title,
 * subtitle, style and flag in that order, then the composer and the adjusted changed mask.
 */
package app.player.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposeTitleWrapper implements Function2 {

    public final String title;

    public final String subtitle;
    public final int style;
    public final int changedBits;
    public final boolean flag;

    /**
     * The parameter order differs from the field order: style and changedBits come first and kind
     * third, so callers must pass them by position exactly as declared.
     */
    public ComposeTitleWrapper(int style, int changedBits, int kind, String title, String subtitle, boolean flag) {
        this.kind = kind;
        this.title = title;
        this.subtitle = subtitle;
        this.style = style;
        this.changedBits = changedBits;
        this.flag = flag;
    }

    public final int kind;
    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (kind) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                int i = this.changedBits;
                FavoritesScreenKtKt.FavSectionHeader(this.title, this.subtitle, this.style, this.flag, composer, RecomposeScopeImplKt.updateChangedFlags(i | 1));
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                int i2 = this.changedBits;
                // Writing 1 | i2 gives the same value as i2 | 1, so this branch sets the low bit
                // just as the other two do.
                SearchScreenKtKt.SearchSectionHeader(this.title, this.subtitle, this.style, this.flag, composer2, RecomposeScopeImplKt.updateChangedFlags(1 | i2));
                return Unit.INSTANCE;
            default:
                Composer composer3 = (Composer) obj;
                ((Integer) obj2).intValue();
                int i3 = this.changedBits;
                app.ui.screen.FavoritesScreenKt.FavSectionHeader(this.title, this.subtitle, this.style, this.flag, composer3, RecomposeScopeImplKt.updateChangedFlags(i3 | 1));
                return Unit.INSTANCE;
        }
    }
}
