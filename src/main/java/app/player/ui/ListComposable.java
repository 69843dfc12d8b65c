/*
 * Re-runs one of two list-based composables, CategorySidebar or SettingsSelector, from eight
 * captured arguments plus changed and defaults masks. Each constructor fixes classId itself, so
 * the caller picks the target by choosing a constructor. Several fields are loosely typed so that
 * both argument sets fit in one class. All fields are final and set only in these constructors, so
 * each branch's casts match what its constructor stored.
 */
package app.player.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.Function;
import app.ui.screen.SettingsScreenKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ListComposable implements Function2 {
    public final int classId;
    public final String selected;
    public final Function1 onSelect;
    /**
     * Holds an Function1 for id 0 and an Function0 for id 1. Invoke casts it back to match.
     */
    public final Function secondaryAction;
    public final String label;
    /**
     * Loosely typed because the two constructors store different types here. Extra is an Function1 or a
     * String, options a Set or a String, and trailing a Modifier or a Map, for ids 0 and 1
     * respectively.
     */
    public final Object extra;
    public final List items;
    public final Object options;
    public final Object trailing;
    public final int changed;
    /**
     * Passed to both targets as given, while changed gets its lowest bit set; a changed of 4 is
     * handed on as updateChangedFlags(5).
     */
    public final int defaults;

    /**
     * Always yields classId 1, which invoke routes to the default branch and SettingsSelector. The
     * parameter order matches SettingsSelector's argument order exactly.
     */
    public ListComposable(String selected, Function1 onSelect, Function0 secondaryAction, String label, String extra, List items, String options, Map trailing, int changed, int defaults) {
        this.classId = 1;
        this.selected = selected;
        this.onSelect = onSelect;
        this.secondaryAction = secondaryAction;
        this.label = label;
        this.extra = extra;
        this.items = items;
        this.options = options;
        this.trailing = trailing;
        this.changed = changed;
        this.defaults = defaults;
    }

    /**
     * Always yields classId 0 for CategorySidebar, with items first. Its parameter order likewise
     * matches that call.
     */
    public ListComposable(List items, String selected, Function1 onSelect, String label, Function1 secondaryAction, Set options, Function1 extra, Modifier trailing, int changed, int defaults) {
        this.classId = 0;
        this.items = items;
        this.selected = selected;
        this.onSelect = onSelect;
        this.label = label;
        this.secondaryAction = secondaryAction;
        this.options = options;
        this.extra = extra;
        this.trailing = trailing;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.classId) {
            case 0: {
                ((Number) obj2).intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                MoviesScreenKt.CategorySidebar(this.items, this.selected, this.onSelect, this.label, (Function1) this.secondaryAction, (Set) this.options, (Function1) this.extra, (Modifier) this.trailing, (Composer) obj, updateChangedFlags, this.defaults);
                Unit unit = Unit.INSTANCE;
                return unit;
            }
            // Also taken by any classId other than 0, though only the first constructor produces
            // such a value.
            default: {
                ((Number) obj2).intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                SettingsScreenKt.SettingsSelector(this.selected, this.onSelect, (Function0) this.secondaryAction, this.label, (String) this.extra, this.items, (String) this.options, (Map) this.trailing, (Composer) obj, updateChangedFlags, this.defaults);
                Unit unit = Unit.INSTANCE;
                return unit;
            }
        }
    }
}
