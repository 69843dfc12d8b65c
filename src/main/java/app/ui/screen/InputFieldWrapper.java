/*
 * Compose restart lambda shared by three composables, chosen by the constructor that built it.
 * Variant 0 calls SettingsScreenKt.AutoFillInfoPanel, variant 1 calls
 * InputFieldsKt.LabeledInputField, and any other value calls PlayerControlsKt.ActionRow. Three
 * slots are typed Object because what they hold changes with the variant, and invoke casts them
 * back according to that variant. Each branch passes a changed mask with bit 0 set, plus the
 * defaults mask as stored.
 */
package app.ui.screen;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;

import app.player.PlayerControlsKt;
import app.ui.components.InputFieldsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class InputFieldWrapper implements Function2 {
    // Picks which of the merged bodies runs.
    public final int variant;
    public final String $filters;
    /**
     * Holds a String in variants 0 and 1 and a Function0 in variant 2.
     */
    public final Object $filters2;
    public final boolean $enabled;
    /**
     * Holds a FocusRequester in variants 0 and 1 and a Function0 in variant 2.
     */
    public final Object $focusRequester;
    /**
     * Holds a Function1 in variants 0 and 1 and a Modifier in variant 2.
     */
    public final Object $onFilterChange;
    public final int $$changed;
    /**
     * Defaults mask, passed through as is. Unlike $$changed, it does not go through
     * updateChangedFlags.
     */
    public final int $$default;

    /**
     * Variant 0 takes two Strings and then the boolean. Only this parameter order tells it apart
     * from the variant 1 constructor.
     */
    public InputFieldWrapper(String str, String str2, boolean z4, FocusRequester focusRequester, Function1 function1, int i5, int i6) {
        this.variant = 0;
        this.$filters = str;
        this.$filters2 = str2;
        this.$enabled = z4;
        this.$focusRequester = focusRequester;
        this.$onFilterChange = function1;
        this.$$changed = i5;
        this.$$default = i6;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                {
                    Composer composer = (Composer) obj;
                    ((Integer) obj2).getClass();
                    int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                    Function1 function1 = (Function1) this.$onFilterChange;
                    int i5 = this.$$default;
                    String str = this.$filters;
                    String str2 = (String) this.$filters2;
                    boolean z4 = this.$enabled;
                    // The masks and Composer lead this call, followed by the requester, the two
                    // strings, the callback and the flag.
                    SettingsScreenKt.AutoFillInfoPanel(updateChangedFlags, i5, composer, (FocusRequester) this.$focusRequester, str, str2, function1, z4);
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    Composer composer = (Composer) obj;
                    ((Integer) obj2).getClass();
                    int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                    Function1 function1 = (Function1) this.$onFilterChange;
                    int i5 = this.$$default;
                    String str = this.$filters;
                    boolean z4 = this.$enabled;
                    String str2 = (String) this.$filters2;
                    InputFieldsKt.LabeledInputField(updateChangedFlags, i5, composer, (FocusRequester) this.$focusRequester, str, str2, function1, z4);
                    return Unit.INSTANCE;
                }
            default:
                {
                    Composer composer = (Composer) obj;
                    ((Integer) obj2).getClass();
                    int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                    boolean z4 = this.$enabled;
                    int i5 = this.$$default;
                    // ActionRow takes the string first and both masks last, with the defaults mask
                    // after the adjusted changed mask.
                    PlayerControlsKt.ActionRow(this.$filters, (Function0) this.$filters2, (Function0) this.$focusRequester, (Modifier) this.$onFilterChange, z4, composer, updateChangedFlags, i5);
                    return Unit.INSTANCE;
                }
        }
    }

    /**
     * Variant 2 puts its two callbacks and the Modifier into the Object slots that the other
     * variants use for a string, a requester and a callback.
     */
    public InputFieldWrapper(String str, Function0 function0, Function0 function02, Modifier modifier, boolean z4, int i5, int i6) {
        this.variant = 2;
        this.$filters = str;
        this.$filters2 = function0;
        this.$focusRequester = function02;
        this.$onFilterChange = modifier;
        this.$enabled = z4;
        this.$$changed = i5;
        this.$$default = i6;
    }

    /**
     * Variant 1 takes the boolean second, which lets Java tell this constructor apart from the
     * variant 0 one.
     */
    public InputFieldWrapper(String str, boolean z4, String str2, FocusRequester focusRequester, Function1 function1, int i5, int i6) {
        this.variant = 1;
        this.$filters = str;
        this.$enabled = z4;
        this.$filters2 = str2;
        this.$focusRequester = focusRequester;
        this.$onFilterChange = function1;
        this.$$changed = i5;
        this.$$default = i6;
    }
}
