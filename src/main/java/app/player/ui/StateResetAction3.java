package app.player.ui;

import androidx.compose.runtime.MutableState;

import Y1.L_2;
import g2.b_2;
import q2.a_2;

/**
 * Action whose effect on state is chosen by classId. Each id expects a particular value type:
 * Boolean, DisplayMode, ContentMode, Integer or nullable. Pairing an id with the wrong state
 * throws on a cast or stores a mismatched value.
 */
public final class StateResetAction3 implements a_2 {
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
                this.state.setValue(!ArchiveScreenKt.isStateTrue(this.state));
                return L_2.a;
            case 1:
                this.state.setValue(null);
                return L_2.a;
            case 2:
                // Unboxes directly, so a null state value throws NullPointerException.
                this.state.setValue(!((Boolean) this.state.getValue()).booleanValue());
                return L_2.a;
            case 3:
                this.state.setValue(Boolean.FALSE);
                return L_2.a;
            case 4: {
                // Advance to the next mode, wrapping around after the last one
                DisplayMode value = (DisplayMode) this.state.getValue();
                // Example with three entries: ordinal 2 becomes (2 + 1) % 3 = 0, the first mode. A
                // null current value throws NullPointerException.
                b_2 entries = DisplayMode.ENTRIES;
                this.state.setValue((DisplayMode) entries.get((value.ordinal() + 1) % entries.size()));
                return L_2.a;
            }
            case 5:
                this.state.setValue(null);
                return L_2.a;
            case 6:
                this.state.setValue(Boolean.FALSE);
                return L_2.a;
            case 7:
                this.state.setValue(Boolean.FALSE);
                return L_2.a;
            case 8:
                HomeScreenKt.setBooleanState(this.state, true);
                return L_2.a;
            case 9:
                this.state.setValue(Boolean.FALSE);
                return L_2.a;
            case 10:
                this.state.setValue(null);
                return L_2.a;
            case 11:
                this.state.setValue(null);
                return L_2.a;
            case 12:
                this.state.setValue(Boolean.FALSE);
                return L_2.a;
            case 13:
                HomeScreenKt.setBooleanState(this.state, true);
                return L_2.a;
            case 14:
                this.state.setValue(Boolean.TRUE);
                return L_2.a;
            case 15:
                this.state.setValue(ContentMode.MOVIES);
                return L_2.a;
            case 16:
                this.state.setValue(ContentMode.SERIES);
                return L_2.a;
            case 17:
                this.state.setValue(ContentMode.LIVE);
                return L_2.a;
            case 18:
                this.state.setValue(ContentMode.FAVORITES);
                return L_2.a;
            case 19:
                this.state.setValue(Boolean.FALSE);
                return L_2.a;
            case 20:
                this.state.setValue(Boolean.FALSE);
                return L_2.a;
            case 21:
                // Writes only when the value is currently true. A null value throws
                // NullPointerException.
                if (((Boolean) this.state.getValue()).booleanValue()) {
                    this.state.setValue(Boolean.FALSE);
                }
                return L_2.a;
            case 22:
                this.state.setValue(Boolean.TRUE);
                return L_2.a;
            case 23:
                this.state.setValue(Boolean.FALSE);
                return L_2.a;
            case 24:
                this.state.setValue(Boolean.FALSE);
                return L_2.a;
            case 25:
                this.state.setValue(2);
                return L_2.a;
            case 26:
                this.state.setValue(2);
                return L_2.a;
            case 27:
                this.state.setValue(null);
                return L_2.a;
            case 28:
                this.state.setValue(0);
                return L_2.a;
            // Any id above 28, or a negative one, resets to 0 just like id 28.
            default:
                this.state.setValue(0);
                return L_2.a;
        }
    }
}
