/*
 * Compose restart lambda shared by two composables. Variant 0 calls SettingsScreenKt.ActionButton
 * and variant 1 calls StartScreenKt.StartLogo, each with its captured arguments, the Composer and
 * an adjusted changed mask. $label and $modifier are typed Object because what they hold depends
 * on the variant.
 */
package app.ui.screen;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class TextWrapper implements Function2 {
    // Picks which of the merged bodies runs.
    public final int variant;
    public final String $title;
    public final long $color;
    public final String $subtitle;
    /**
     * Holds an ImageVector in variant 0 and a String in variant 1.
     */
    public final Object $label;
    /**
     * Holds a Modifier in variant 0 and a String in variant 1.
     */
    public final Object $modifier;
    public final Function0 $onClick;
    public final int $$changed;

    /**
     * In the variant 1 constructor the long comes second, and the last two Strings fill $label and
     * $modifier.
     */
    public TextWrapper(String str, long j4, String str2, String str3, String str4, Function0 function0, int i5) {
        this.variant = 1;
        this.$title = str;
        this.$color = j4;
        this.$subtitle = str2;
        this.$label = str3;
        this.$modifier = str4;
        this.$onClick = function0;
        this.$$changed = i5;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                {
                    Composer composer = (Composer) obj;
                    ((Integer) obj2).getClass();
                    int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                    Modifier modifier = (Modifier) this.$modifier;
                    Function0 function0 = this.$onClick;
                    // ActionButton takes the icon second and the color fourth, so the fields are
                    // passed in a different order than StartLogo receives them.
                    SettingsScreenKt.ActionButton(this.$title, (ImageVector) this.$label, this.$subtitle, this.$color, modifier, function0, composer, updateChangedFlags);
                    return Unit.INSTANCE;
                }
            default:
                {
                    Composer composer = (Composer) obj;
                    ((Integer) obj2).intValue();
                    int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                    // StartLogo gets the color second, with both Object slots cast to String. Any
                    // variant other than 0 runs this branch.
                    StartScreenKt.StartLogo(this.$title, this.$color, this.$subtitle, (String) this.$label, (String) this.$modifier, this.$onClick, composer, updateChangedFlags2);
                    return Unit.INSTANCE;
                }
        }
    }

    /**
     * Variant 0 constructor, told apart from the other one by its ImageVector second parameter.
     */
    public TextWrapper(String str, ImageVector imageVector, String str2, long j4, Modifier modifier, Function0 function0, int i5) {
        this.variant = 0;
        this.$title = str;
        this.$label = imageVector;
        this.$subtitle = str2;
        this.$color = j4;
        this.$modifier = modifier;
        this.$onClick = function0;
        this.$$changed = i5;
    }
}
