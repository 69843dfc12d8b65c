/*
 * No-argument action that records a focus requester as current in one shared state, then sets a
 * second shared Boolean state to true. The variant field selects a switch branch, but all four
 * branches perform the same two writes, so any value, including ones above 2, gives the same
 * result.
 */
package app.ui.screen;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.focus.FocusRequester;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;

/**
 * Function0 that stores focusRequester as the current target and raises the requested flag.
 */
public final class SetFocusRequesterAction implements Function0 {
    public final int variant;
    public final MutableState currentRequester;
    public final FocusRequester focusRequester;
    public final MutableState requested;

    public SetFocusRequesterAction(MutableState currentRequester, FocusRequester focusRequester, MutableState requested, int variant) {
        this.variant = variant;
        this.currentRequester = currentRequester;
        this.focusRequester = focusRequester;
        this.requested = requested;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                // The requester is stored before the flag is raised, so it is already in place by
                // the time the flag reads true.
                this.currentRequester.setValue(this.focusRequester);
                this.requested.setValue(Boolean.TRUE);
                break;
            case 1:
                this.currentRequester.setValue(this.focusRequester);
                this.requested.setValue(Boolean.TRUE);
                break;
            case 2:
                this.currentRequester.setValue(this.focusRequester);
                this.requested.setValue(Boolean.TRUE);
                break;
            default:
                this.currentRequester.setValue(this.focusRequester);
                this.requested.setValue(Boolean.TRUE);
                break;
        }
        // Always returns Unit after exactly two state writes.
        return Unit.INSTANCE;
    }
}
