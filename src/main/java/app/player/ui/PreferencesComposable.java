/*
 * Re-invokes an engine pill for one category item and its SharedPreferences, so Compose can
 * rebuild it from a Composer and changed flags. Variant 0 uses the LanguageDialogs version and any
 * other variant uses the settings-screen version. Both get the stored item, the preferences and
 * forced flags.
 */
package app.player.ui;

import android.content.SharedPreferences;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.player.CategoryItem;
import app.ui.screen.SettingsScreenKt;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class PreferencesComposable implements Function2 {
    public final int variant;
    public final CategoryItem item;
    public final SharedPreferences preferences;
    public final int changed;

    /**
     * The third argument is the changed flags and the fourth is the variant; for example, (item,
     * prefs, 0, 1) picks the settings-screen pill.
     */
    public PreferencesComposable(CategoryItem categoryItem, SharedPreferences sharedPreferences, int i, int i2) {
        this.variant = i2;
        this.item = categoryItem;
        this.preferences = sharedPreferences;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                Composer composer = (Composer) obj;
                ((Number) obj2).intValue();
                // OR-ing in 1 sets the force bit, so the pill recomposes instead of being skipped.
                int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                LanguageDialogs.enginePill(this.item, this.preferences, composer, iUpdateChangedFlags);
                break;
            default:
                Composer composer2 = (Composer) obj;
                ((Number) obj2).intValue();
                int iUpdateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                SettingsScreenKt.enginePill(this.item, this.preferences, composer2, iUpdateChangedFlags2);
                break;
        }
        return Unit.INSTANCE;
    }
}
