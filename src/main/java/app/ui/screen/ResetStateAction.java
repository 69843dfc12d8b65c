/*
 * Resets a PIN-entry flow held in four Compose states. Two states are cleared to null, one is set
 * to PinEntryStep.IDLE, and the flag state is set to true through LiveTvScreenKt.assignFlag.
 */
package app.ui.screen;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ResetStateAction implements Function0 {
    // Picks which of the merged bodies runs.
    public final int variant;
    public final MutableState firstState;
    public final MutableState secondState;
    public final MutableState thirdState;
    public final MutableState flagState;

    public ResetStateAction(MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, int i5) {
        this.variant = i5;
        this.firstState = mutableState;
        this.secondState = mutableState2;
        this.thirdState = mutableState3;
        this.flagState = mutableState4;
    }

    @Override
    public final Object invoke() {
        // Variant 0 puts IDLE into the second state and nulls the first, while any other value
        // puts IDLE into the first and nulls the second. In both cases the third state is nulled
        // and the flag is set true.
        switch (this.variant) {
            case 0:
                {
                    this.firstState.setValue(null);
                    PinEntryStep pinEntryStep = PinEntryStep.IDLE;
                    this.secondState.setValue(pinEntryStep);
                    this.thirdState.setValue(null);
                    // The flag is written last, after the other three states.
                    LiveTvScreenKt.assignFlag(this.flagState, true);
                    return Unit.INSTANCE;
                }
            default:
                {
                    PinEntryStep pinEntryStep = PinEntryStep.IDLE;
                    this.firstState.setValue(pinEntryStep);
                    this.secondState.setValue(null);
                    this.thirdState.setValue(null);
                    LiveTvScreenKt.assignFlag(this.flagState, true);
                    return Unit.INSTANCE;
                }
        }
    }
}
