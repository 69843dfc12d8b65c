/*
 * A composable body, passed as a Function2, that draws a text button with a focus requester
 * attached and a click action tied to the Android context. Compose calls invoke with the Composer
 * and the changed bits. The click action is remembered across recompositions, and the button's
 * label comes from a shared singleton lambda.
 */
package app.player.ui;

import android.content.Context;

import androidx.compose.material3.ButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.focus.FocusRequesterModifierKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class FocusRequestButton implements Function2 {
    public final Context context;
    public final FocusRequester focusRequester;

    @Override
    public final Object invoke(Object a, Object b) {
       Composer composer = (Composer) a;
       int changed = ((Number) b).intValue();
       // When the low two bits of changed equal 2, no input changed; if the composer is also
       // skipping, the whole group is skipped and the button is not emitted again.
       if ((changed & 3) != 2 || !composer.getSkipping()) {
          if (ComposerKt.isTraceInProgress()) {
             ComposerKt.traceEventStart(1012051707, changed, -1, "com.rallarex.player.phone.ui.screen.UiModePrompts.<anonymous> (UiModePrompts.kt:70)");
          }

          // The replace group scopes the remembered click action, so its slot stays in the same
          // place across recompositions.
          composer.startReplaceGroup(2108661328);
          Context context = this.context;
          // A new ContextAction is built only when the context instance differs from the one last
          // seen, or on first composition when the slot is empty. Otherwise the same object is
          // reused, and TextButton sees an unchanged onClick.
          boolean invalid = composer.changedInstance(context);
          Object value = composer.rememberedValue();
          if (invalid || value == Composer.Companion.getEmpty()) {
             value = new ContextAction(context, 0);
             composer.updateRememberedValue(value);
          }

          Function0 onClick = (Function0) value;
          composer.endReplaceGroup();
          // Attaching the requester lets code that holds it move focus to this button.
          Modifier m = FocusRequesterModifierKt.focusRequester(Modifier.Companion, this.focusRequester);
          Function3 content = (Function3) ComposableSingletons.lambda;
          // The two trailing ints are Compose flag words passed through as they are; the null and
          // false arguments stand where TextButton takes its optional parameters.
          ButtonKt.TextButton(onClick, m, false, null, null, null, null, null, null, content, composer, 805306368, 508);
          if (ComposerKt.isTraceInProgress()) {
             ComposerKt.traceEventEnd();
          }
       } else {
          composer.skipToGroupEnd();
       }

       return Unit.INSTANCE;
    }

    public FocusRequestButton(Context context, FocusRequester focusRequester) {
       this.context = context;
       this.focusRequester = focusRequester;
    }
}
