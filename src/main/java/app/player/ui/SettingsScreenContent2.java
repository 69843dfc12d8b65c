/*
 * Dialog content lambdas for two settings flows, chosen by kind: kind 0 shows a PIN dialog for the
 * live TV screen and kind 1 an account password dialog. Both branches follow the same steps. They
 * skip when Compose reports nothing changed, read the current state values, and remember a confirm
 * handler keyed on its inputs plus a dismiss action created once, then call the dialog. The
 * handlers get the same MutableState objects this class holds, so their writes show up on the next
 * recomposition.
 */
package app.player.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.res.StringResources_androidKt;

import com.rallarex.player.R;
import com.rallarex.player.phone.viewmodel.LiveTvViewModel;

import app.auth.AuthRepository;
import app.ui.lambdas.PinDialogKt;
import app.ui2.AccountPasswordDialogKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import navigation.ComposeHelpersKt;

public final class SettingsScreenContent2 implements Function2 {
    public final int kind;
    /**
     * Typed as Object because the two kinds store different things here: a String in kind 0 and a
     * MutableState in kind 1.
     */
    public final Object label;
    public final MutableState valueState;
    /**
     * In kind 0 this state must hold a Number, which is read as an int for the PIN dialog; kind 1
     * only passes it on to its handlers.
     */
    public final MutableState brightnessState;
    public final MutableState dialogState;
    public final Object viewModel;
    public final MutableState toggleState;

    /**
     * Kind 0: the LiveTvViewModel becomes viewModel and the String becomes label.
     */
    public SettingsScreenContent2(LiveTvViewModel liveTvViewModel, String str, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4) {
        this.kind = 0;
        this.viewModel = liveTvViewModel;
        this.label = str;
        this.valueState = mutableState;
        this.brightnessState = mutableState2;
        this.toggleState = mutableState3;
        this.dialogState = mutableState4;
    }

    /**
     * Kind 1: the fifth MutableState goes into label, not into one of the state fields.
     */
    public SettingsScreenContent2(AuthRepository authRepository, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, MutableState mutableState5) {
        this.kind = 1;
        this.viewModel = authRepository;
        this.valueState = mutableState;
        this.brightnessState = mutableState2;
        this.toggleState = mutableState3;
        this.dialogState = mutableState4;
        this.label = mutableState5;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) p1;
                int n2 = ((Number) p2).intValue();
                // Skips only when the low two bits of the flags equal 2 and the composer is
                // skipping; any other flag value composes the body.
                if ((n2 & 3) != 2 || !composer.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1317120992, n2, -1, "com.rallarex.player.phone.ui.screen.LiveTvScreen.<anonymous> (LiveTvScreen.kt:285)");
                    }
                    String stringResource = StringResources_androidKt.stringResource(R.string.settings_live_tv_set_pin, composer, 0);
                    String value = (String) this.valueState.getValue();
                    final int intValue3 = ((Number) this.brightnessState.getValue()).intValue();
                    composer.startReplaceGroup(-1417490031);
                    LiveTvViewModel liveTvViewModel = (LiveTvViewModel) this.viewModel;
                    // The view model instance and label are both keys, so the handler is rebuilt
                    // when either changes and reused otherwise. The non-short-circuit or makes
                    // both checks run, so each records its value in the composer.
                    boolean changed = composer.changedInstance(liveTvViewModel) | composer.changed((String) this.label);
                    Object rememberedPinHandler = composer.rememberedValue();
                    MutableState dialogState = this.dialogState;
                    // Empty marks a slot that was never written, so the first composition always
                    // creates the handler.
                    if (changed || rememberedPinHandler == Composer.Companion.getEmpty()) {
                        rememberedPinHandler = new ActionHandler(liveTvViewModel, (String) this.label, this.toggleState, dialogState, this.valueState, this.brightnessState, 1);
                        composer.updateRememberedValue(rememberedPinHandler);
                    }
                    Function1 onPinEntered = (Function1) rememberedPinHandler;
                    // The dismiss action has no keys, so it is built once in its own group and
                    // kept across recompositions.
                    Object rememberedDismiss = ComposeHelpersKt.rememberedValueIn(composer, -1417471612);
                    if (rememberedDismiss == Composer.Companion.getEmpty()) {
                        rememberedDismiss = new StateResetAction3(dialogState, 19);
                        composer.updateRememberedValue(rememberedDismiss);
                    }
                    Function0 onDismiss = (Function0) rememberedDismiss;
                    composer.endReplaceGroup();
                    PinDialogKt.pinDialog(stringResource, value, intValue3, onPinEntered, onDismiss, null, composer, 24576, 32);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            default:
                final Composer composer2 = (Composer) p1;
                int n3 = ((Number) p2).intValue();
                if ((n3 & 3) != 2 || !composer2.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1856840226, n3, -1, "com.rallarex.player.phone.ui.screen.SettingsScreen.<anonymous> (SettingsScreen.kt:593)");
                    }
                    // True selects the enter-current-password string and false the create-password
                    // string. Each read sits in its own group with a distinct key, so switching
                    // between them keeps the slot table consistent.
                    String title = ((Boolean) this.valueState.getValue()).booleanValue()
                            ? ComposeHelpersKt.stringResourceInGroup(composer2, -1099299159, R.string.settings_enter_current_password, composer2, 0)
                            : ComposeHelpersKt.stringResourceInGroup(composer2, -1099296762, R.string.settings_create_password, composer2, 0);
                    composer2.startReplaceGroup(-1099294050);
                    AuthRepository authRepository = (AuthRepository) this.viewModel;
                    // Only the repository instance is a key, so a different repository rebuilds
                    // the confirm handler and nothing else does.
                    boolean changedInstance = composer2.changedInstance(authRepository);
                    Object rememberedCheck = composer2.rememberedValue();
                    MutableState label = (MutableState) this.label;
                    if (changedInstance || rememberedCheck == Composer.Companion.getEmpty()) {
                        rememberedCheck = new PinCheckHandler(0, authRepository, this.brightnessState, this.toggleState, this.dialogState, label);
                        composer2.updateRememberedValue(rememberedCheck);
                    }
                    Function1 onConfirm = (Function1) rememberedCheck;
                    Object rememberedDismiss2 = ComposeHelpersKt.rememberedValueIn(composer2, -1099281838);
                    if (rememberedDismiss2 == Composer.Companion.getEmpty()) {
                        // Created once and reused; it gets brightnessState, label and toggleState
                        // in that order, with kind 4.
                        rememberedDismiss2 = new StateResetAction(this.brightnessState, label, this.toggleState, 4);
                        composer2.updateRememberedValue(rememberedDismiss2);
                    }
                    Function0 onDismiss2 = (Function0) rememberedDismiss2;
                    composer2.endReplaceGroup();
                    AccountPasswordDialogKt.AccountPasswordDialog(title, onConfirm, onDismiss2, composer2, 384);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer2.skipToGroupEnd();
                }
                return Unit.INSTANCE;
        }
    }
}
