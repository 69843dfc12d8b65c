/*
 * Starts a PIN verification flow by passing an AuthRepository and five states to
 * PinSettings.setPinPurpose. kind chooses the step: VERIFY_FOR_CATEGORIES for kind 0 and
 * VERIFY_CURRENT for any other value.
 */
package app.player.ui;

import androidx.compose.runtime.MutableState;

import app.auth.AuthRepository;

public final class VerifyAction implements kotlin.jvm.functions.Function0 {

    public final MutableState flagD;

    public final MutableState flagE;

    public final MutableState flagA;

    public final AuthRepository model;

    public final MutableState flagB;

    public final MutableState flagC;

    public final int kind;

    /**
     * The five states are forwarded in order from flagA to flagE, so callers must pass them in the
     * order setPinPurpose expects.
     */
    public VerifyAction(AuthRepository model, MutableState flagA, MutableState flagB, MutableState flagC, MutableState flagD, MutableState flagE, int kind) {
        this.kind = kind;
        this.model = model;
        this.flagA = flagA;
        this.flagB = flagB;
        this.flagC = flagC;
        this.flagD = flagD;
        this.flagE = flagE;
    }

    @Override
    public final Object invoke() {
        if (this.kind == 0) {
            PinStep pinStep = PinStep.VERIFY_FOR_CATEGORIES;
            PinSettings.INSTANCE.setPinPurpose(this.model, this.flagA, this.flagB, this.flagC, this.flagD, this.flagE, pinStep);
        } else {
            PinStep pinStep = PinStep.VERIFY_CURRENT;
            PinSettings.INSTANCE.setPinPurpose(this.model, this.flagA, this.flagB, this.flagC, this.flagD, this.flagE, pinStep);
        }
        return kotlin.Unit.INSTANCE;
    }
}
