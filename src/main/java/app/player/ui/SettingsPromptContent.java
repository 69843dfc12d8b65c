/*
 * A composable body with two variants chosen by kind, each with the usual skip check and trace.
 * Kind 0 reads first as a string state and shows it in valueRow. Its click handler is a
 * StateSetterAction2 over second, remembered once. Any other kind reads first as a Context and
 * second as an action. It remembers a ContextCallback over both and uses it as the click handler
 * of a TextButton whose content is PromptLambdas.textButtonContent.
 */
package app.player.ui;

import android.content.Context;

import androidx.compose.material3.ButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

// Composable content: kind 0 shows a settings value row, any other kind the UI-mode prompt's text button.
public final class SettingsPromptContent implements Function2 {
    public final int kind;
    public final Object first;
    public final Object second;

    /**
     * first and second are untyped. Their runtime types must match kind, or the casts in invoke
     * throw ClassCastException.
     */
    public SettingsPromptContent(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (kind) {
            case 0: {
                Composer composer2 = (Composer) composer;
                int value = ((Number) changed).intValue();
                // When no parameter changed and the composer allows skipping, the body is skipped
                // and the earlier output stays.
                if ((value & 3) == 2 && composer2.getSkipping()) {
                    composer2.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(674607491, value, -1, "com.rallarex.player.phone.ui.screen.SettingsScreen.<anonymous> (SettingsScreen.kt:585)");
                    }

                    String current = (String) ((MutableState) first).getValue();
                    composer2.startReplaceGroup(-1099307630);
                    Object rememberedValue = composer2.rememberedValue();

                    // This slot has no keys, so the action is built once over the state given at
                    // first composition. A different second passed in a later composition does not
                    // replace it.
                    if (rememberedValue == Composer.Companion.getEmpty()) {
                        rememberedValue = new StateSetterAction2((MutableState) second, 7);
                        composer2.updateRememberedValue(rememberedValue);
                    }

                    Function0 onClick = (Function0) rememberedValue;
                    composer2.endReplaceGroup();
                    // valueRow receives the string read above. That read subscribes this lambda,
                    // so a change to the state in first recomposes it.
                    LiveTvComposables.valueRow(current, onClick, composer2, 48);

                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }

                return Unit.INSTANCE;
            }

            default: {
                Composer composer2 = (Composer) composer;
                int value = ((Number) changed).intValue();
                if ((value & 3) == 2 && composer2.getSkipping()) {
                    composer2.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-384621468, value, -1, "com.rallarex.player.phone.ui.screen.UiModePrompts.<anonymous> (UiModePrompts.kt:105)");
                    }

                    composer2.startReplaceGroup(2108706438);
                    Context context = (Context) first;
                    boolean changedContext = composer2.changedInstance(context);
                    Function0 action = (Function0) second;
                    // The non-short-circuit | checks both keys every time, so each is recorded. A
                    // new context or a new action rebuilds the callback.
                    boolean changed2 = changedContext | composer2.changed(action);
                    Object rememberedValue = composer2.rememberedValue();

                    // On first composition the slot is empty, so the callback is built even when
                    // neither key reports a change.
                    if (changed2 || rememberedValue == Composer.Companion.getEmpty()) {
                        rememberedValue = new ContextCallback(context, action, 1);
                        composer2.updateRememberedValue(rememberedValue);
                    }

                    Function0 onClick = (Function0) rememberedValue;
                    composer2.endReplaceGroup();
                    ButtonKt.TextButton(onClick, null, false, null, null, null, null, null, null, (Function3) PromptLambdas.textButtonContent, composer2, 805306368, 510);

                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }

                return Unit.INSTANCE;
            }
        }
    }
}
