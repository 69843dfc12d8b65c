/*
 * Composable content whose output depends on kind. For 0 it shows a localized string formatted
 * with the current value of a MutableIntState; for any other kind it shows the fullscreen player
 * for a live TV view model. The single source field holds whatever type the chosen branch casts it
 * to. Both branches skip their group when the caller reports no change and the composer is
 * skipping.
 */
package app.player.ui;

import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.ui.res.StringResources_androidKt;

import com.rallarex.player.ui.viewmodel.LiveTvViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import app.ui.screen.LiveTvScreenKt;

public final class PromptComposable implements Function2 {
    /**
     * Holds a MutableIntState when kind is 0 and a LiveTvViewModel otherwise; a mismatch fails the
     * cast in invoke.
     */
    public final Object source;
    public final int kind;

    @Override
    public final Object invoke(Object a, Object b) {
       switch (this.kind) {
          case 0 -> {
             Composer composer = (Composer) a;
             int changed = ((Number) b).intValue();
             // Low bits equal to 2 mean nothing changed, and together with skipping this lets the
             // text be left as it is.
             if ((changed & 3) != 2 || !composer.getSkipping()) {
                if (ComposerKt.isTraceInProgress()) {
                   ComposerKt.traceEventStart(-1787190338, changed, -1, "com.rallarex.player.phone.ui.screen.UiModePrompts.<anonymous> (UiModePrompts.kt:62)");
                }

                // Reading getIntValue during composition subscribes this scope, so a change to the
                // number recomposes the text. For example, a value of 3 is boxed and passed as the
                // only format argument.
                Object[] formatArgs = new Object[]{Integer.valueOf(((MutableIntState) this.source).getIntValue())};
                // stringResource looks up the resource for the current configuration and fills in
                // the format argument.
                String text = StringResources_androidKt.stringResource(2131821660, formatArgs, composer, 0);
                PlainTexts.SimpleText(text, composer, 0);
                if (ComposerKt.isTraceInProgress()) {
                   ComposerKt.traceEventEnd();
                }
             } else {
                composer.skipToGroupEnd();
             }
          }
          default -> {
             Composer composer = (Composer) a;
             int changed = ((Number) b).intValue();
             if ((changed & 3) != 2 || !composer.getSkipping()) {
                if (ComposerKt.isTraceInProgress()) {
                   ComposerKt.traceEventStart(1229927287, changed, -1, "com.rallarex.player.ui.screen.LiveTvScreen.<anonymous>.<anonymous>.<anonymous> (LiveTvScreen.kt:233)");
                }

                // Passing 0 as the changed flags makes FullscreenPlayer compare its argument
                // itself instead of relying on this caller.
                LiveTvScreenKt.FullscreenPlayer((LiveTvViewModel) this.source, composer, 0);
                if (ComposerKt.isTraceInProgress()) {
                   ComposerKt.traceEventEnd();
                }
             } else {
                composer.skipToGroupEnd();
             }
          }
       }

       return Unit.INSTANCE;
    }

    /**
     * kind picks the branch in invoke, so it must match the type of source.
     */
    public PromptComposable(Object source, int kind) {
       this.kind = kind;
       this.source = source;
    }
}
