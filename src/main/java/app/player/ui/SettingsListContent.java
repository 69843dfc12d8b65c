package app.player.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.res.StringResources_androidKt;

import app.auth.AuthRepository;
import app.summaries.PlaylistSummaries;
import app.ui2.ServerOptions;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import navigation.ComposeHelpersKt;

import java.util.ArrayList;
import java.util.Map;

// Settings screen content that shows the server selector.
public final class SettingsListContent implements Function2 {
    public final AuthRepository settingsController;
    public final Function0 onBack;
    public final MutableState uiState;
    public final MutableState dialogState;

    public SettingsListContent(AuthRepository settingsController, Function0 onBack, MutableState uiState, MutableState dialogState) {
        this.settingsController = settingsController;
        this.onBack = onBack;
        this.uiState = uiState;
        this.dialogState = dialogState;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        int value = ((Number) changed).intValue();
        if ((value & 3) == 2 && ((Composer) composer).getSkipping()) {
            ((Composer) composer).skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1689857979, value, -1, "com.rallarex.player.phone.ui.screen.SettingsScreen.<anonymous> (SettingsScreen.kt:548)");
            }

            Composer composer2 = (Composer) composer;
            MutableState uiState = this.uiState;
            String selectedAddress = ((ServerOptions) uiState.getValue()).findAddress();
            String autoLabel = StringResources_androidKt.stringResource(2131821496, composer2, 0);
            String manual = ((ServerOptions) uiState.getValue()).manual;

            // "\u0000auto" stands for the automatic choice when nothing was picked by hand
            if (manual == null) {
                manual = "\u0000auto";
            }

            String tvTitle = StringResources_androidKt.stringResource(2131821493, composer2, 0);
            String tvHint = StringResources_androidKt.stringResource(2131821495, composer2, 0);
            ArrayList addressItems = PlaylistSummaries.addressItems((ServerOptions) uiState.getValue(), composer2);
            Map autoLabels = selectedAddress != null ? MapsKt.mapOf(new Pair(selectedAddress, autoLabel)) : MapsKt.emptyMap();
            ServerOptions value2 = (ServerOptions) uiState.getValue();
            String manual2 = ((ServerOptions) uiState.getValue()).manual;

            boolean differsFromInUse = value2.differsFromInUse(manual2 != null ? manual2 : "\u0000auto");
            composer2.startReplaceGroup(-1099346168);
            boolean changed2 = composer2.changedInstance(this.settingsController) | composer2.changed(this.onBack);
            Object rememberedValue = composer2.rememberedValue();
            MutableState dialogState = this.dialogState;

            if (changed2 || rememberedValue == Composer.Companion.getEmpty()) {
                rememberedValue = new ScreenCallback(this.settingsController, this.onBack, dialogState, uiState, 6);
                composer2.updateRememberedValue(rememberedValue);
            }

            Function1 function0 = (Function1) rememberedValue;
            Object rememberedValueIn = ComposeHelpersKt.rememberedValueIn(composer2, -1099334764);

            if (rememberedValueIn == Composer.Companion.getEmpty()) {
                rememberedValueIn = new StateSetterAction2(dialogState, 5);
                composer2.updateRememberedValue(rememberedValueIn);
            }

            Function0 function02 = (Function0) rememberedValueIn;
            composer2.endReplaceGroup();
            LiveTvComposables.serverSelector(manual, function0, function02, tvTitle, tvHint, addressItems, autoLabels, differsFromInUse, composer2, 384, 0);

            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }

        return Unit.INSTANCE;
    }
}
