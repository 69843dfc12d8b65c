/*
 * Writes a focus flag into a Compose MutableState each time a focus or boolean callback fires. The
 * variant, fixed at construction, decides how the single argument is read. Variants 9 to 14 expect
 * a Boolean and store it directly. Every other value expects a FocusState and stores the Boolean
 * that ComposeHelpersKt.isFocused derives from it. All branches write to the same
 * $isFocused$delegate and return Unit.INSTANCE, so one handler instance drives one state.
 */
package app.ui.screen;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.focus.FocusState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import navigation.ComposeHelpersKt;

public final class FocusChangeHandler implements Function1 {
    // Picks which of the merged bodies runs.
    public final int variant;
    /**
     * Receives the latest focus value on each call, overwriting the earlier one.
     */
    public final MutableState $isFocused$delegate;

    /**
     * Arguments come in the order state, then variant. The variant must match the callback type
     * the handler is attached to, because invoke casts the argument according to the variant.
     */
    public FocusChangeHandler(MutableState mutableState, int i5) {
        this.variant = i5;
        this.$isFocused$delegate = mutableState;
    }

    @Override
    public final Object invoke(Object obj) {
        // If the argument has the wrong type for the chosen variant, the cast throws
        // ClassCastException before the state is touched.
        switch (this.variant) {
            case 0:
                {
                    // In the FocusState branch, the helper turns the state into a Boolean.
                    // setValue runs on every event, so repeated equal values are left to the
                    // state's own equality policy.
                    Boolean b = ComposeHelpersKt.isFocused((FocusState) obj, "it");
                    this.$isFocused$delegate.setValue(b);
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    Boolean b = ComposeHelpersKt.isFocused((FocusState) obj, "it");
                    this.$isFocused$delegate.setValue(b);
                    return Unit.INSTANCE;
                }
            case 2:
                {
                    Boolean b = ComposeHelpersKt.isFocused((FocusState) obj, "it");
                    this.$isFocused$delegate.setValue(b);
                    return Unit.INSTANCE;
                }
            case 3:
                {
                    Boolean b = ComposeHelpersKt.isFocused((FocusState) obj, "it");
                    this.$isFocused$delegate.setValue(b);
                    return Unit.INSTANCE;
                }
            case 4:
                {
                    Boolean b = ComposeHelpersKt.isFocused((FocusState) obj, "it");
                    this.$isFocused$delegate.setValue(b);
                    return Unit.INSTANCE;
                }
            case 5:
                {
                    Boolean b = ComposeHelpersKt.isFocused((FocusState) obj, "it");
                    this.$isFocused$delegate.setValue(b);
                    return Unit.INSTANCE;
                }
            case 6:
                {
                    Boolean b = ComposeHelpersKt.isFocused((FocusState) obj, "it");
                    this.$isFocused$delegate.setValue(b);
                    return Unit.INSTANCE;
                }
            case 7:
                {
                    Boolean b = ComposeHelpersKt.isFocused((FocusState) obj, "it");
                    this.$isFocused$delegate.setValue(b);
                    return Unit.INSTANCE;
                }
            case 8:
                {
                    Boolean b = ComposeHelpersKt.isFocused((FocusState) obj, "it");
                    this.$isFocused$delegate.setValue(b);
                    return Unit.INSTANCE;
                }
            case 9:
                {
                    // In the Boolean branch, the callback already supplies the focus flag, so it
                    // is stored as is without going through the helper.
                    Boolean b = (Boolean) obj;
                    // Unboxing throws NullPointerException on a null argument, so a null never
                    // reaches the state.
                    b.booleanValue();
                    this.$isFocused$delegate.setValue(b);
                    return Unit.INSTANCE;
                }
            case 10:
                {
                    Boolean b = (Boolean) obj;
                    b.booleanValue();
                    this.$isFocused$delegate.setValue(b);
                    return Unit.INSTANCE;
                }
            case 11:
                {
                    Boolean b = (Boolean) obj;
                    b.booleanValue();
                    this.$isFocused$delegate.setValue(b);
                    return Unit.INSTANCE;
                }
            case 12:
                {
                    Boolean b = (Boolean) obj;
                    b.booleanValue();
                    this.$isFocused$delegate.setValue(b);
                    return Unit.INSTANCE;
                }
            case 13:
                {
                    Boolean b = (Boolean) obj;
                    b.booleanValue();
                    this.$isFocused$delegate.setValue(b);
                    return Unit.INSTANCE;
                }
            case 14:
                {
                    Boolean b = (Boolean) obj;
                    b.booleanValue();
                    this.$isFocused$delegate.setValue(b);
                    return Unit.INSTANCE;
                }
            case 15:
                {
                    // Variant 15 goes back to the FocusState handling used by variants 0 to 8.
                    Boolean b = ComposeHelpersKt.isFocused((FocusState) obj, "it");
                    this.$isFocused$delegate.setValue(b);
                    return Unit.INSTANCE;
                }
            default:
                {
                    // Values above 15 and negative values land here and are handled as FocusState
                    // events.
                    Boolean b = ComposeHelpersKt.isFocused((FocusState) obj, "it");
                    this.$isFocused$delegate.setValue(b);
                    return Unit.INSTANCE;
                }
        }
    }
}
