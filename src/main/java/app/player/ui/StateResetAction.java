/*
 * Applies one of ten reset or close operations to three MutableState holders, chosen by kind.
 * Kinds 0, 1, 3 and 6 set flag to false and clear value and error. Kinds 4 and 5 reset a PinStep
 * to IDLE, kinds 7, 8 and any unlisted value close flag and copy value into error, and kind 2 is a
 * stepwise back handler.
 */
package app.player.ui;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class StateResetAction implements Function0 {
    public final int kind;
    public final MutableState flag;
    public final MutableState value;
    public final MutableState error;


    public StateResetAction(MutableState mutableState, MutableState mutableState2, MutableState mutableState3, int i) {
        this.kind = i;
        this.flag = mutableState;
        this.value = mutableState2;
        this.error = mutableState3;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.flag.setValue(Boolean.FALSE);
                this.value.setValue(null);
                this.error.setValue(null);
                return Unit.INSTANCE;
            case 1:
                // Kinds 1 and 3 lower flag through setBooleanState rather than setting
                // Boolean.FALSE directly, then clear value and error as kind 0 does.
                MultiViewScreenKt.setBooleanState(this.flag, false);
                this.value.setValue(null);
                this.error.setValue(null);
                return Unit.INSTANCE;
            case 2:
                // Each press does one step: close flag if it is true, else return value to
                // DASHBOARD, else set error to true. Example: with flag true and value elsewhere,
                // the third press is the one that sets error.
                if (((Boolean) this.flag.getValue()).booleanValue()) {
                    this.flag.setValue(Boolean.FALSE);
                } else if (this.value.getValue() != ContentMode.DASHBOARD) {
                    this.value.setValue(ContentMode.DASHBOARD);
                } else {
                    this.error.setValue(true);
                }
                return Unit.INSTANCE;
            case 3:
                MultiViewScreenKt.setBooleanState(this.flag, false);
                this.value.setValue(null);
                this.error.setValue(null);
                return Unit.INSTANCE;
            case 4:
                // Kinds 4 and 5 use the holders in different roles: kind 4 keeps the PinStep in
                // value, while kind 5 keeps it in flag.
                this.flag.setValue(null);
                this.value.setValue(PinStep.IDLE);
                this.error.setValue(null);
                return Unit.INSTANCE;
            case 5:
                this.flag.setValue(PinStep.IDLE);
                this.value.setValue(null);
                this.error.setValue(null);
                return Unit.INSTANCE;
            case 6:
                this.flag.setValue(Boolean.FALSE);
                this.value.setValue(null);
                this.error.setValue(null);
                return Unit.INSTANCE;
            case 7:
                this.flag.setValue(Boolean.FALSE);
                // The cast requires value to hold a String or null; error receives that value, and
                // value itself is left unchanged.
                this.error.setValue((String) this.value.getValue());
                return Unit.INSTANCE;
            case 8:
                this.flag.setValue(Boolean.FALSE);
                this.error.setValue((String) this.value.getValue());
                return Unit.INSTANCE;
            default:
                this.flag.setValue(Boolean.FALSE);
                this.error.setValue((String) this.value.getValue());
                return Unit.INSTANCE;
        }
    }
}
