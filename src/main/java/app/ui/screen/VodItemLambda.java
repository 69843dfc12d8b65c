/*
 * Two-argument callback that calls one of two composables again, using stored arguments plus the
 * Composer given as the first argument. The constructor used fixes the branch. The map, long,
 * Float, callback and FocusRequester constructor sets branch 0, which calls
 * EpgScreenKt.EpgProgramItem. The long, three-String and Modifier constructor sets branch 1, which
 * calls SettingsScreenKt.statSubCard. The Object-typed fields are cast back to the types of the
 * constructor that filled them, so each field's meaning depends on the branch.
 */
package app.ui.screen;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;

import java.util.Map;

public final class VodItemLambda implements kotlin.jvm.functions.Function2 {
    public final int branch;
    public final long key;
    public final Object map;
    public final Object value;
    public final Object name;
    public final Object modifier;
    public final int flags;

    public VodItemLambda(Map map, long key, Float value, kotlin.jvm.functions.Function0 action, FocusRequester focusRequester, int flags) {
        this.branch = 0;
        this.map = map;
        this.key = key;
        this.value = value;
        this.name = action;
        this.modifier = focusRequester;
        this.flags = flags;
    }

    public VodItemLambda(long key, String map, String value, String name, Modifier modifier, int flags) {
        this.branch = 1;
        this.key = key;
        this.map = map;
        this.value = value;
        this.name = name;
        this.modifier = modifier;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        int $changed;
        switch (this.branch) {
            case 0: {
                final Composer composer = (Composer) arg1;
                ((Integer) arg2).intValue();
                $changed = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                EpgScreenKt.EpgProgramItem((Map) map, key, (Float) value, (kotlin.jvm.functions.Function0) name, (FocusRequester) modifier, composer, $changed);
                return kotlin.Unit.INSTANCE;
            }
            default: {
                final Composer composer = (Composer) arg1;
                ((Integer) arg2).intValue();
                $changed = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                SettingsScreenKt.statSubCard(key, (String) map, (String) value, (String) name, (Modifier) modifier, composer, $changed);
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
