/*
 * Click action that records a focus target and then moves settings state to a PIN entry step. It
 * first stores the captured FocusRequester in focusRequesterState. It then passes categoriesState
 * and five mutable states to SettingsScreenKt.updateState, with a PinEntryStep chosen by variant:
 * VERIFY_FOR_CATEGORIES for 0 and VERIFY_CURRENT for any other value.
 */
package app.ui.screen;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.focus.FocusRequester;

import app.auth.AuthRepository;

import kotlin.jvm.functions.Function0;

public final class FocusRequestAction2 implements Function0 {
    public final int variant;
    /**
     * A MutableState, passed to updateState right after categoriesState, which holds the
     * AuthRepository; the constructor fills both from their matching parameter positions.
     */
    public final MutableState authRepository;
    public final AuthRepository categoriesState;
    public final MutableState episodesState;
    public final MutableState focusRequesterState;
    public final FocusRequester requester;
    public final MutableState searchState;
    public final MutableState selectionState;
    public final MutableState seriesState;

    public FocusRequestAction2(MutableState mutableState, FocusRequester focusRequester, AuthRepository authRepository, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, MutableState mutableState5, MutableState mutableState6, int i) {
        this.variant = i;
        this.focusRequesterState = mutableState;
        this.requester = focusRequester;
        this.categoriesState = authRepository;
        this.authRepository = mutableState2;
        this.seriesState = mutableState3;
        this.episodesState = mutableState4;
        this.selectionState = mutableState5;
        this.searchState = mutableState6;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                // The requester is stored before updateState runs, so focusRequesterState already
                // names this requester when the step changes.
                this.focusRequesterState.setValue(this.requester);
                PinEntryStep pinEntryStep = PinEntryStep.VERIFY_FOR_CATEGORIES;
                SettingsScreenKt.updateState(this.categoriesState, this.authRepository, this.seriesState, this.episodesState, this.selectionState, this.searchState, pinEntryStep);
                return kotlin.Unit.INSTANCE;
            default:
                this.focusRequesterState.setValue(this.requester);
                PinEntryStep pinEntryStep2 = PinEntryStep.VERIFY_CURRENT;
                SettingsScreenKt.updateState(this.categoriesState, this.authRepository, this.seriesState, this.episodesState, this.selectionState, this.searchState, pinEntryStep2);
                return kotlin.Unit.INSTANCE;
        }
    }
}
