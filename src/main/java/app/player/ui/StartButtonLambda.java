/*
 * Draws one of two text buttons as composable content through invoke(composer, changed). Kind 0
 * builds a TextButton whose click is ViewModelActionCallback(model, 11) and whose content is
 * ComposeLambdaHolder.firstLambda, while any other kind uses 12 and thirdLambda. Each branch skips
 * when the composer allows it, brackets its work with trace events while tracing is on, and
 * remembers the click callback inside a replace group so the same instance is reused while model
 * stays the same.
 */
package app.player.ui;

import androidx.compose.material3.ButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.rallarex.player.ui.viewmodel.StartViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class StartButtonLambda implements Function2 {
    public final int kind;

    public final StartViewModel model;

    public StartButtonLambda(StartViewModel startViewModel, int i) {
        this.kind = i;
        this.model = startViewModel;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                int intValue = ((Number) obj2).intValue();
                // The body runs unless the low two bits of changed equal 2 and the composer
                // reports skipping. Example: changed 6 gives 6 & 3 = 2, so a skipping composer
                // jumps to the group end, while changed 1 gives 1 and always composes.
                if ((intValue & 3) != 2 || !composer.getSkipping()) {
                    // Trace calls come in pairs: this traceEventStart and the traceEventEnd below,
                    // each made only while tracing is in progress.
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(603033492, intValue, -1, "com.rallarex.player.phone.ui.screen.PhoneStartScreen.<anonymous>.<anonymous>.<anonymous> (PhoneStartScreen.kt:176)");
                    }
                    StartViewModel startViewModel = this.model;
                    composer.startReplaceGroup(-2030057305);
                    boolean changedInstance = composer.changedInstance(startViewModel);
                    Object rememberedValue = composer.rememberedValue();
                    // A new callback is created only when model differs from the one last seen or
                    // nothing is stored yet. Otherwise the remembered instance is reused, so
                    // TextButton keeps receiving the same onClick object across recompositions.
                    if (changedInstance || rememberedValue == Composer.Companion.getEmpty()) {
                        rememberedValue = new ViewModelActionCallback(startViewModel, 11);
                        composer.updateRememberedValue(rememberedValue);
                    }
                    Function0 action = (Function0) rememberedValue;
                    // This endReplaceGroup must match the startReplaceGroup above before
                    // TextButton is emitted, or the composer's groups would be unbalanced.
                    composer.endReplaceGroup();
                    ButtonKt.TextButton(action, null, false, null, null, null, null, null, null, (Function3) ComposeLambdaHolder.firstLambda, composer, 805306368, 510);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                        return Unit.INSTANCE;
                    }
                } else {
                    composer.skipToGroupEnd();
                    return Unit.INSTANCE;
                }
                // When no trace is running, control leaves the switch here and reaches the final
                // return, which also yields Unit.
                break;
            default:
                Composer composer2 = (Composer) obj;
                int intValue2 = ((Number) obj2).intValue();
                if ((intValue2 & 3) != 2 || !composer2.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-955069877, intValue2, -1, "com.rallarex.player.phone.ui.screen.PhoneStartScreen.<anonymous>.<anonymous>.<anonymous> (PhoneStartScreen.kt:191)");
                    }
                    StartViewModel startViewModel2 = this.model;
                    composer2.startReplaceGroup(-2030035260);
                    boolean changedInstance2 = composer2.changedInstance(startViewModel2);
                    Object rememberedValue2 = composer2.rememberedValue();
                    if (changedInstance2 || rememberedValue2 == Composer.Companion.getEmpty()) {
                        rememberedValue2 = new ViewModelActionCallback(startViewModel2, 12);
                        composer2.updateRememberedValue(rememberedValue2);
                    }
                    Function0 action2 = (Function0) rememberedValue2;
                    composer2.endReplaceGroup();
                    ButtonKt.TextButton(action2, null, false, null, null, null, null, null, null, (Function3) ComposeLambdaHolder.thirdLambda, composer2, 805306368, 510);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                        return Unit.INSTANCE;
                    }
                } else {
                    composer2.skipToGroupEnd();
                    return Unit.INSTANCE;
                }
                break;
        }
        return Unit.INSTANCE;
    }
}
