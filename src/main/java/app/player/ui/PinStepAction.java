/*
 * Parameterless callback for the PIN and password dialogs that forwards its five captured values
 * to one of three helpers chosen by kind. The six-argument constructor takes five MutableState
 * objects for kinds 0 and 1. The five-argument constructor fixes kind 2 and takes a focus
 * requester, a keyboard controller and a completion function. The fields are typed loosely so both
 * shapes fit, and invoke casts them back to what each helper expects.
 */
package app.player.ui;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.platform.SoftwareKeyboardController;

import app.ui.screen.StreamPinHandlerKt;
import app.ui2.AccountPasswordDialogKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

/**
 * Function0 whose behaviour depends on kind. Kind 0 calls LanguageDialogs.resetSettingsState, kind 1
 * calls SettingsScreenKt.resetFields, and any other kind submits the account password.
 */
public final class PinStepAction implements Function0 {
    /**
     * Any value other than 0 or 1 takes the password branch.
     */
    public final int kind;
    public final MutableState pinText;
    public final MutableState confirmText;
    /**
     * Holds a MutableState for kinds 0 and 1 and a FocusRequester for kind 2. The next two fields
     * are used the same dual way.
     */
    public final Object focusRequester;
    public final Object keyboardController;
    public final Object onDone;

    public PinStepAction(MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, MutableState mutableState5, int i) {
        this.kind = i;
        this.pinText = mutableState;
        this.confirmText = mutableState2;
        this.focusRequester = mutableState3;
        this.keyboardController = mutableState4;
        this.onDone = mutableState5;
    }

    public PinStepAction(MutableState mutableState, MutableState mutableState2, FocusRequester focusRequester, SoftwareKeyboardController softwareKeyboardController, Function1 function1) {
        this.kind = 2;
        this.focusRequester = focusRequester;
        this.keyboardController = softwareKeyboardController;
        this.onDone = function1;
        this.pinText = mutableState;
        this.confirmText = mutableState2;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                MutableState pinStep = this.pinText;
                MutableState retryCount = this.confirmText;
                Object pinValue = this.focusRequester;
                Object focusState = this.keyboardController;
                Object retryAllowed = this.onDone;
                // The states go in constructor order, with false as the last argument.
                // PinDialogContent builds this kind from its pin value, retry count, focus, retry
                // flag and step states.
                LanguageDialogs.resetSettingsState(pinStep, retryCount, (MutableState) pinValue, (MutableState) focusState, (MutableState) retryAllowed, false);
                return Unit.INSTANCE;
            case 1:
                MutableState pinText = this.pinText;
                MutableState confirmText = this.confirmText;
                Object focusRequester = this.focusRequester;
                Object keyboardController = this.keyboardController;
                Object onDone = this.onDone;
                // Same argument order as kind 0, routed to StreamPinHandlerKt.resetFields.
                StreamPinHandlerKt.resetFields(pinText, confirmText, (MutableState) focusRequester, (MutableState) keyboardController, (MutableState) onDone, false);
                return Unit.INSTANCE;
            default:
                Object focusRequester2 = this.focusRequester;
                Object keyboardController2 = this.keyboardController;
                Object onDone2 = this.onDone;
                // Only the five-argument constructor stores values of these types. An action built
                // with the six-argument constructor and a kind other than 0 or 1 fails on these
                // casts.
                AccountPasswordDialogKt.submitPassword(this.pinText, this.confirmText, (FocusRequester) focusRequester2, (SoftwareKeyboardController) keyboardController2, (Function1) onDone2);
                return Unit.INSTANCE;
        }
    }
}
