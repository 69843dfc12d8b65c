/*
 * Captures every argument of a settings composable so Compose can call it again as a Function2
 * taking a Composer and an int. Each constructor fixes the variant: the String/List/Map
 * constructor sets 0 and rebuilds the language settings, and the repository constructor sets 1 and
 * rebuilds the settings screen. invoke casts the shared Object fields back to the types the chosen
 * constructor stored, so each constructor must stay paired with its branch.
 */
package app.player.ui;

import android.content.SharedPreferences;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.auth.AuthRepository;
import app.auth.ContentRepository;
import app.ui.screen.SettingsScreenKt;

import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class ComposableRecomposer implements Function2 {
    // Selects which composable is re-invoked: 0 for the language settings, 1 for the settings screen.
    public final int variant;
    public final Object subject;
    public final Object detail;
    public final Object source;
    public final boolean enabled;
    public final Function1 onChange;
    public final Function0 onBack;
    public final Object extra;
    public final Object handler;
    /**
     * Variant 0 treats this as the changed flags and passes mask as the trailing int. Variant 1
     * swaps the roles: mask carries the changed flags and value is passed through unchanged.
     */
    public final int value;
    public final int mask;

    public ComposableRecomposer(String str, Function1 function1, Function0 action, String str2, String str3, List list, Map map, boolean z, int i, int i2) {
        this.variant = 0;
        this.subject = str;
        this.onChange = function1;
        this.onBack = action;
        this.detail = str2;
        this.source = str3;
        this.extra = list;
        this.handler = map;
        this.enabled = z;
        this.value = i;
        this.mask = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                Composer composer = (Composer) obj;
                ((Number) obj2).intValue();
                // Setting the lowest bit before updateChangedFlags marks the call as forced, so
                // the rebuilt composable runs instead of skipping; for example, stored flags 6
                // become 7.
                int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.value | 1);
                boolean z = this.enabled;
                int i = this.mask;
                LanguageDialogs.languageSettings((String) this.subject, this.onChange, this.onBack, (String) this.detail, (String) this.source, (List) this.extra, (Map) this.handler, z, composer, iUpdateChangedFlags, i);
                break;
            default:
                Composer composer2 = (Composer) obj;
                ((Number) obj2).intValue();
                // Here mask, not value, is the changed-flags field, matching the repository
                // constructor's last argument i2.
                int iUpdateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.mask | 1);
                Function1 function1 = (Function1) this.handler;
                int i2 = this.value;
                SettingsScreenKt.SettingsScreen((AuthRepository) this.subject, (ContentRepository) this.detail, (SharedPreferences) this.source, this.enabled, this.onChange, this.onBack, (Function0) this.extra, function1, i2, composer2, iUpdateChangedFlags2);
                break;
        }
        return Unit.INSTANCE;
    }

    public ComposableRecomposer(AuthRepository authRepository, ContentRepository contentRepository, SharedPreferences sharedPreferences, boolean z, Function1 function1, Function0 action, Function0 action2, Function1 function12, int i, int i2) {
        this.variant = 1;
        this.subject = authRepository;
        this.detail = contentRepository;
        this.source = sharedPreferences;
        this.enabled = z;
        this.onChange = function1;
        this.onBack = action;
        // In this variant extra holds the second Function0 and handler holds the Function1, not
        // the List and Map they hold in variant 0.
        this.extra = action2;
        this.handler = function12;
        this.value = i;
        this.mask = i2;
    }
}
