/*
 * Draws a text button whose click handler is a remembered FocusRequestAction built from onClick
 * and the context, and whose modifier attaches the given focus requester. Each call either skips
 * the group or rebuilds the button, with trace events around the work when tracing is on. The
 * button's content is PreviewComposables.previewD.
 */
package app.player.ui;

public final class FocusButtonContent implements kotlin.jvm.functions.Function2 {
    public final kotlin.jvm.functions.Function0 onClick;
    public final android.content.Context context;
    public final androidx.compose.ui.focus.FocusRequester focusRequester;

    public FocusButtonContent(kotlin.jvm.functions.Function0 onClick, android.content.Context context, androidx.compose.ui.focus.FocusRequester focusRequester) {
        this.onClick = onClick;
        this.context = context;
        this.focusRequester = focusRequester;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) composer;
        int intValue = ((Number) changed).intValue();
        // The two low bits of the flags decide skipping. For changed = 2, 2 & 3 = 2, so the body
        // is skipped if the composer also allows skipping. For changed = 0 or 3 the button is
        // drawn.
        if ((intValue & 3) == 2 && composer2.getSkipping()) {
            composer2.skipToGroupEnd();
        } else {
            if (androidx.compose.runtime.ComposerKt.isTraceInProgress()) {
                androidx.compose.runtime.ComposerKt.traceEventStart(563430498, intValue, -1, "com.rallarex.player.phone.ui.screen.UiModePrompts.<anonymous> (UiModePrompts.kt:96)");
            }
            composer2.startReplaceGroup(2108694843);
            kotlin.jvm.functions.Function0 action = this.onClick;
            boolean changed2 = composer2.changed(action) | composer2.changedInstance(this.context);
            Object rememberedValue = composer2.rememberedValue();
            // The cached handler is replaced when onClick or the context reports a change, or when
            // the slot is still empty, as on the first run. Otherwise the same handler object is
            // reused across recompositions.
            if (changed2 || rememberedValue == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                rememberedValue = new DismissPromptAction(action, this.context);
                composer2.updateRememberedValue(rememberedValue);
            }
            kotlin.jvm.functions.Function0 action2 = (kotlin.jvm.functions.Function0) rememberedValue;
            composer2.endReplaceGroup();
            androidx.compose.material3.ButtonKt.TextButton(action2, androidx.compose.ui.focus.FocusRequesterModifierKt.focusRequester(androidx.compose.ui.Modifier.Companion, this.focusRequester), false, null, null, null, null, null, null, (kotlin.jvm.functions.Function3) PreviewComposables.previewD, composer2, 805306368, 508);
            if (androidx.compose.runtime.ComposerKt.isTraceInProgress()) {
                androidx.compose.runtime.ComposerKt.traceEventEnd();
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
