/*
 * Composable body that shows a PIN dialog on the live TV screen. Each run reads the current text
 * and number from two shared MutableStates and fetches a localized title. It then builds or reuses
 * an input handler and a dismiss action, and passes all of them to pinDialog. The handler is given
 * the view model, map, key and both states. The dismiss action is given only the view model.
 */
package app.player.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.res.StringResources_androidKt;

import kotlin.Unit;
import app.ui.lambdas.PinDialogKt;
import com.rallarex.player.phone.viewmodel.LiveTvViewModel;
import java.util.Map;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class LiveTvScreenContent2 implements Function2 {
    public final LiveTvViewModel viewModel;
    public final Map map;
    public final String key;
    public final MutableState textState;
    public final MutableState numberState;

    public LiveTvScreenContent2(LiveTvViewModel liveTvViewModel, Map map, String str, MutableState mutableState, MutableState mutableState2) {
        this.viewModel = liveTvViewModel;
        this.map = map;
        this.key = str;
        this.textState = mutableState;
        this.numberState = mutableState2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int iIntValue = ((Number) obj2).intValue();
        // Skip rule: when the low two bits of the incoming flags equal 2 and the composer allows
        // skipping, nothing is drawn and the group is closed. Example: flags 6 give 6 & 3 = 2 and
        // may skip, while flags 3 give 3 and always run.
        if ((iIntValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // Trace start and end sit behind the same check, so trace events are emitted only
            // while a trace is in progress.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1953944521, iIntValue, -1, "com.rallarex.player.phone.ui.screen.LiveTvScreen.<anonymous> (LiveTvScreen.kt:310)");
            }
            String strStringResource = StringResources_androidKt.stringResource(2131821268, composer, 0);
            // Reading both state values during composition ties this body to them, so Compose runs
            // it again when either one changes.
            String str = (String) this.textState.getValue();
            int iIntValue2 = ((Number) this.numberState.getValue()).intValue();
            composer.startReplaceGroup(-1417451018);
            LiveTvViewModel liveTvViewModel = this.viewModel;
            // The checks are joined with | rather than ||, so all three always run. The handler is
            // rebuilt when the view model instance, the map instance or the key differs from the
            // last run, or on the first run, when nothing is remembered yet.
            boolean zChangedInstance = composer.changedInstance(liveTvViewModel) | composer.changedInstance(this.map) | composer.changed(this.key);
            Object objRememberedValue = composer.rememberedValue();
            if (zChangedInstance || objRememberedValue == Composer.Companion.getEmpty()) {
                objRememberedValue = new ScreenActionHandler(liveTvViewModel, this.map, this.key, this.textState, this.numberState, 0);
                composer.updateRememberedValue(objRememberedValue);
            }
            Function1 function1 = (Function1) objRememberedValue;
            composer.endReplaceGroup();
            // The dismiss action depends only on the view model instance, so a new map or key
            // keeps the remembered one.
            composer.startReplaceGroup(-1417424509);
            boolean zChangedInstance2 = composer.changedInstance(liveTvViewModel);
            Object objRememberedValue2 = composer.rememberedValue();
            if (zChangedInstance2 || objRememberedValue2 == Composer.Companion.getEmpty()) {
                objRememberedValue2 = new LiveTvAction(liveTvViewModel, 2);
                composer.updateRememberedValue(objRememberedValue2);
            }
            // Each startReplaceGroup is closed before the next begins, and the composer needs that
            // pairing to stay balanced.
            composer.endReplaceGroup();
            PinDialogKt.pinDialog(strStringResource, str, iIntValue2, function1, (Function0) objRememberedValue2, null, composer, 0, 32);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
