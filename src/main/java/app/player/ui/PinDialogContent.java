/*
 * Draws the PIN dialog for the settings flow as a composable lambda. Each call reads the shared
 * pinStep state, picks the dialog title for that step, and hands the current pin text and retry
 * count to PinDialogKt.pinDialog along with three callbacks. The entry callback is a
 * PinEntryHandler built from every constructor value, and the reset callback is a
 * StateResetAction. A verify callback, a PinStepAction, is supplied only on the three verify
 * steps. The MutableState holders belong to the caller and are shared with those callbacks, so
 * what the callbacks write is read back here on the next composition.
 */
package app.player.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;

import app.auth.AuthRepository;
import app.ui.lambdas.PinDialogKt;
import com.rallarex.player.phone.R;
import com.rallarex.player.phone.viewmodel.SettingsViewModel;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import navigation.ComposeHelpersKt;

/**
 * Fields are fixed at construction. The MutableState holders are shared with the enclosing screen,
 * and the remaining values are the keys that decide when the entry handler is rebuilt.
 */
public final class PinDialogContent implements Function2 {
    public final AuthRepository navState;
    public final String title;
    public final SettingsViewModel settingsViewModel;
    public final String categoryName;
    public final String categoryCode;
    public final String categoryExtra;
    public final Function0 onBack;
    public final MutableState pinStep;
    public final MutableState pinValue;
    public final MutableState retryCount;
    public final MutableState focusState;
    public final MutableState retryAllowed;
    public final MutableState isParentalEnabled;
    public final MutableState statusText;
    public final MutableState showDialog;

    public PinDialogContent(AuthRepository authRepository, String str, SettingsViewModel settingsViewModel, String str2, String str3, String str4, Function0 action, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, MutableState mutableState5, MutableState mutableState6, MutableState mutableState7, MutableState mutableState8) {
        this.navState = authRepository;
        this.title = str;
        this.settingsViewModel = settingsViewModel;
        this.categoryName = str2;
        this.categoryCode = str3;
        this.categoryExtra = str4;
        this.onBack = action;
        this.pinStep = mutableState;
        this.pinValue = mutableState2;
        this.retryCount = mutableState3;
        this.focusState = mutableState4;
        this.retryAllowed = mutableState5;
        this.isParentalEnabled = mutableState6;
        this.statusText = mutableState7;
        this.showDialog = mutableState8;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int i = ((Number) obj2).intValue();
        // When the low two bits of the change mask are 2 and the composer is skipping, the
        // previous output is kept and nothing below runs.
        if ((i & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // Trace hooks run only while a composition trace is being recorded and do not change
            // the output.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1255894335, i, -1, "com.rallarex.player.phone.ui.screen.SettingsScreen.<anonymous> (SettingsScreen.kt:614)");
            }
            // The movable group is keyed by the current step, so each step gets its own group
            // identity and the values remembered below are not reused when the step changes.
            composer.startMovableGroup(-1099268524, (PinStep) this.pinStep.getValue());
            // Titles are chosen by ordinal: 1 VERIFY_CURRENT, 2 ENTER_NEW, 3 VERIFY_FOR_DISABLE, 4
            // VERIFY_FOR_CATEGORIES, and 6 RESET_NEW_PIN reuses the ENTER_NEW string. Reordering
            // PinStep would change which title shows.
            int ordinal = ((PinStep) this.pinStep.getValue()).ordinal();
            String dialogTitle;
            if (ordinal == 1) {
                dialogTitle = ComposeHelpersKt.stringResourceInGroup(composer, -1099269045, R.string.dialog_pin_verify_current_title, composer, 0);
            } else if (ordinal == 2) {
                dialogTitle = ComposeHelpersKt.stringResourceInGroup(composer, -1099264185, R.string.dialog_pin_enter_new_pin, composer, 0);
            } else if (ordinal == 3) {
                dialogTitle = ComposeHelpersKt.stringResourceInGroup(composer, -1099260789, R.string.dialog_pin_verify_for_disable_title, composer, 0);
            } else if (ordinal == 4) {
                dialogTitle = ComposeHelpersKt.stringResourceInGroup(composer, -1099257170, R.string.dialog_pin_verify_for_edit_title, composer, 0);
            } else if (ordinal != 6) {
                composer.startReplaceGroup(282850790);
                composer.endReplaceGroup();
                dialogTitle = "";
            } else {
                dialogTitle = ComposeHelpersKt.stringResourceInGroup(composer, -1099264185, R.string.dialog_pin_enter_new_pin, composer, 0);
            }
            String str = (String) this.pinValue.getValue();
            int retries = ((Number) this.retryCount.getValue()).intValue();
            PinStep step = (PinStep) this.pinStep.getValue();
            Function0 verifyAction;
            // Only the three verify steps get a verify callback; every other step passes null
            // instead.
            if (step != PinStep.VERIFY_CURRENT && step != PinStep.VERIFY_FOR_DISABLE && step != PinStep.VERIFY_FOR_CATEGORIES) {
                verifyAction = null;
            } else {
                composer.startReplaceGroup(-1099240286);
                Object rememberedValue = composer.rememberedValue();
                if (rememberedValue == Composer.Companion.getEmpty()) {
                    // This is remembered without keys, so it is built once per step group and
                    // keeps the same five states. PinStepAction kind 0 hands them in constructor
                    // order, with false, to LanguageDialogs.resetSettingsState.
                    rememberedValue = new PinStepAction(this.pinValue, this.retryCount, this.focusState, this.retryAllowed, this.pinStep, 0);
                    composer.updateRememberedValue(rememberedValue);
                }
                verifyAction = (Function0) rememberedValue;
                composer.endReplaceGroup();
            }
            composer.startReplaceGroup(-1099231870);
            // The non-short-circuit | makes every changed call run. Each call consumes a composer
            // slot, so skipping one would misalign later comparisons. changedInstance compares the
            // repository and view model by identity; changed compares the strings and onBack by
            // value.
            boolean cp = composer.changedInstance(this.navState) | composer.changed(this.title) | composer.changedInstance(this.settingsViewModel) | composer.changed(this.categoryName) | composer.changed(this.categoryCode) | composer.changed(this.categoryExtra) | composer.changed(this.onBack);
            Object rd = composer.rememberedValue();
            // The handler is rebuilt whenever any key changed or nothing is stored yet, so it
            // never keeps an old title, category or onBack.
            if (cp || rd == Composer.Companion.getEmpty()) {
                AuthRepository nav = this.navState;
                String title = this.title;
                SettingsViewModel vm = this.settingsViewModel;
                String cat = this.categoryName;
                String code = this.categoryCode;
                String extra = this.categoryExtra;
                Function0 action = this.onBack;
                MutableState pinStep = this.pinStep;
                MutableState pinValue = this.pinValue;
                MutableState retryCount = this.retryCount;
                MutableState isParentalEnabled = this.isParentalEnabled;
                MutableState statusText = this.statusText;
                MutableState showDialog = this.showDialog;
                MutableState focusState = this.focusState;
                MutableState retryAllowed = this.retryAllowed;
                Object pinEntryHandler = new PinEntryHandler(nav, title, vm, cat, code, extra, action, pinStep, pinValue, retryCount, isParentalEnabled, statusText, showDialog, focusState, retryAllowed);
                composer.updateRememberedValue(pinEntryHandler);
                rd = pinEntryHandler;
            }
            Function1 pinHandler = (Function1) rd;
            // The reset action captures only the three states, so it is created once and never
            // refreshed.
            Object rememberedValueIn = ComposeHelpersKt.rememberedValueIn(composer, -1099106302);
            if (rememberedValueIn == Composer.Companion.getEmpty()) {
                StateResetAction stateResetAction = new StateResetAction(this.pinStep, this.pinValue, this.focusState, 5);
                composer.updateRememberedValue(stateResetAction);
                rememberedValueIn = stateResetAction;
            }
            Function0 resetAction = (Function0) rememberedValueIn;
            composer.endReplaceGroup();
            // Arguments go in this order: title, pin text, retry count, entry handler, reset
            // action, verify action.
            PinDialogKt.pinDialog(dialogTitle, str, retries, pinHandler, resetAction, verifyAction, composer, 24576, 0);
            composer.endMovableGroup();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
