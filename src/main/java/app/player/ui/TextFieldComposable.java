/*
 * Holds the arguments of one engineSegment call and replays them with a new Composer each time
 * invoke runs. The changed mask is the only value adjusted on the way, gaining its lowest bit
 * before updateChangedFlags. The second argument must be a Number and is otherwise unused.
 */
package app.player.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import app.ui.screen.SettingsScreenKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Restart callback for the engineSegment composable of SettingsScreenKt, whatever the classId
 * (the phone draws its engine segments inline). Both receive the same captured text, subtitle,
 * selected, modifier and onClick.
 */
public final class TextFieldComposable implements Function2 {
    public final int classId;
    public final String text;
    public final String subtitle;
    public final boolean selected;
    public final Modifier modifier;
    public final Function0 onClick;
    public final int changed;

    /**
     * classId arrives last, after changed, though it is the first field assigned.
     */
    public TextFieldComposable(String text, String subtitle, boolean selected, Modifier modifier, Function0 onClick, int changed, int classId) {
        this.classId = classId;
        this.text = text;
        this.subtitle = subtitle;
        this.selected = selected;
        this.modifier = modifier;
        this.onClick = onClick;
        this.changed = changed;
    }

    /**
     * Returns Unit.INSTANCE in both branches. A first argument that is not a Composer fails on the
     * cast.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.classId) {
            case 0: {
                ((Number) obj2).intValue();
                // A captured changed of 8 is handed on as updateChangedFlags(9).
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                String text = this.text;
                String subtitle = this.subtitle;
                SettingsScreenKt.engineSegment(text, subtitle, this.selected, this.modifier, this.onClick, (Composer) obj, updateChangedFlags);
                Unit unit = Unit.INSTANCE;
                return unit;
            }
            // Covers every id but 0 and repeats the id 0 call exactly, including the local copies
            // of text and subtitle.
            default: {
                ((Number) obj2).intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                String text = this.text;
                String subtitle = this.subtitle;
                SettingsScreenKt.engineSegment(text, subtitle, this.selected, this.modifier, this.onClick, (Composer) obj, updateChangedFlags);
                Unit unit = Unit.INSTANCE;
                return unit;
            }
        }
    }
}
