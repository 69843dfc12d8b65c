package app.ui.screen;

import androidx.compose.runtime.MutableState;

import app.functions.Action;

import Y1.L_2;

// Each kind is a separate callback that sets, clears or toggles the same state.
public final class StateResetAction implements Action {
    public final int kind;
    public final MutableState state;

    public StateResetAction(MutableState mutableState, int i) {
        this.kind = i;
        this.state = mutableState;
    }

    @Override // app.functions.Action
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.state.setValue(null);
                return L_2.a;
            case 1:
                this.state.setValue(Boolean.FALSE);
                return L_2.a;
            case 2:
                this.state.setValue(Boolean.TRUE);
                return L_2.a;
            case 3:
                this.state.setValue(null);
                return L_2.a;
            case 4:
                this.state.setValue(Boolean.FALSE);
                return L_2.a;
            case 5:
                this.state.setValue(Boolean.TRUE);
                return L_2.a;
            case 6:
                MutableState mutableState = this.state;
                mutableState.setValue(Boolean.valueOf(!((Boolean) mutableState.getValue()).booleanValue()));
                return L_2.a;
            case 7:
                this.state.setValue(Boolean.FALSE);
                return L_2.a;
            case 8:
                this.state.setValue(Boolean.TRUE);
                return L_2.a;
            case 9:
                this.state.setValue(Boolean.TRUE);
                return L_2.a;
            case 10:
                this.state.setValue(null);
                return L_2.a;
            case 11:
                this.state.setValue(Boolean.FALSE);
                return L_2.a;
            case 12:
                this.state.setValue(null);
                return L_2.a;
            case 13:
                this.state.setValue(Boolean.TRUE);
                return L_2.a;
            case 14:
                this.state.setValue(Boolean.TRUE);
                return L_2.a;
            default:
                this.state.setValue(Boolean.FALSE);
                return L_2.a;
        }
    }
}
