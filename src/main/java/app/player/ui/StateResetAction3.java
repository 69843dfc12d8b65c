/*
 * Zero-argument action that writes to one captured MutableState, with the write chosen by classId
 * from thirty branches. The writes toggle a Boolean, clear to null, set a fixed Boolean, Integer
 * or ContentMode, or step an enum. Only the toggles, the enum step and the conditional reset of id
 * 21 read the current value; every other id writes a constant. Each call returns Unit.INSTANCE.
 */
package app.player.ui;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.enums.EnumEntries;
import kotlin.jvm.functions.Function0;

/**
 * Action whose effect on state is chosen by classId. Each id expects a particular value type:
 * Boolean, KeyDismissHandler (the favorites' sort order), ContentMode, Integer or nullable.
 * Pairing an id with the wrong state throws on a cast or stores a mismatched value.
 */
public final class StateResetAction3 implements Function0 {
    public final int classId;
    public final MutableState state;

    public StateResetAction3(MutableState state, int classId) {
        this.classId = classId;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.classId) {
            case 0:
                // Toggles through MultiViewScreenKt.booleanValue2 rather than a direct cast,
                // unlike id 2.
                this.state.setValue(!MultiViewScreenKt.booleanValue2(this.state));
                return Unit.INSTANCE;
            case 1:
                this.state.setValue(null);
                return Unit.INSTANCE;
            case 2:
                // Casts the current value directly, so a null or non-Boolean value throws instead
                // of toggling.
                this.state.setValue(!((Boolean) this.state.getValue()).booleanValue());
                return Unit.INSTANCE;
            case 3:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 4: {
                // Advance to the next mode, wrapping around after the last one
                KeyDismissHandler value = (KeyDismissHandler) this.state.getValue();
                EnumEntries entries = KeyDismissHandler.getEntries();
                // The modulo keeps the index in range. With three entries and ordinal 2 current,
                // (2 + 1) % 3 = 0 selects the first. A null current value throws on ordinal().
                this.state.setValue((KeyDismissHandler) entries.get((value.ordinal() + 1) % entries.size()));
                return Unit.INSTANCE;
            }
            case 5:
                this.state.setValue(null);
                return Unit.INSTANCE;
            case 6:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 7:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 8:
                // Writes through MultiViewScreenKt.setBooleanState instead of setValue; id 13 does
                // the same.
                MultiViewScreenKt.setBooleanState(this.state, true);
                return Unit.INSTANCE;
            case 9:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 10:
                this.state.setValue(null);
                return Unit.INSTANCE;
            case 11:
                this.state.setValue(null);
                return Unit.INSTANCE;
            case 12:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 13:
                MultiViewScreenKt.setBooleanState(this.state, true);
                return Unit.INSTANCE;
            case 14:
                this.state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 15:
                // Ids 15 to 18 each select one fixed ContentMode, so repeating a call leaves the
                // same mode in place.
                this.state.setValue(ContentMode.MOVIES);
                return Unit.INSTANCE;
            case 16:
                this.state.setValue(ContentMode.SERIES);
                return Unit.INSTANCE;
            case 17:
                this.state.setValue(ContentMode.LIVE);
                return Unit.INSTANCE;
            case 18:
                this.state.setValue(ContentMode.FAVORITES);
                return Unit.INSTANCE;
            case 19:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 20:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 21:
                // Writes only when the value is true, so a false state gets no setValue call. A
                // null value throws on unboxing.
                if (((Boolean) this.state.getValue()).booleanValue()) {
                    this.state.setValue(Boolean.FALSE);
                }
                return Unit.INSTANCE;
            case 22:
                this.state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 23:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 24:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 25:
                // Ids 25 and 26 store the boxed Integer 2, while id 28 and the default store 0.
                // These need a state holding Integer values.
                this.state.setValue(2);
                return Unit.INSTANCE;
            case 26:
                this.state.setValue(2);
                return Unit.INSTANCE;
            case 27:
                this.state.setValue(null);
                return Unit.INSTANCE;
            case 28:
                this.state.setValue(0);
                return Unit.INSTANCE;
            // Catches every id above 28 and every negative id, so an unknown id resets the state
            // to 0.
            default:
                this.state.setValue(0);
                return Unit.INSTANCE;
        }
    }
}
