/*
 * Composable lambda that fills one of two dialogs, chosen by $r8$classId. Id 0 builds a theme
 * picker: it reads the current mode from a MutableState and pairs each ThemeUtil.themeModes entry
 * with its localized name. It then passes those pairs, plus remembered select and dismiss
 * callbacks, to LanguageDialogs.phoneLanguageDialog. Any other id shows AccountPasswordContent and
 * reuses the three untyped fields as a String, a Function1 and a Function0. Both branches skip
 * when Compose reports nothing changed, and they emit trace events only while tracing is active.
 */
package app.player.ui;

import android.content.Context;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.res.StringResources_androidKt;

import navigation.ComposeHelpersKt;
import app.core.ThemeUtil;
import app.ui2.AccountPasswordDialogKt;

import com.rallarex.player.R;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SettingsDialogContent implements Function2 {
    public final int $r8$classId;
    /**
     * These three fields are untyped because their roles differ by id. For id 0 they hold the
     * Context, the theme-mode state and a boolean state; for other ids they hold a String, a
     * Function1 and a Function0.
     */
    public final Object $context;
    public final Object $selectedHour;
    public final Object $selectedMode;

    public SettingsDialogContent(Object obj, Object obj2, Object obj3, int i) {
        this.$r8$classId = i;
        this.$context = obj;
        this.$selectedMode = obj2;
        this.$selectedHour = obj3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.$r8$classId) {
            case 0:
                Composer composer = (Composer) obj;
                int iIntValue = ((Number) obj2).intValue();
                // The branch skips only when the low two bits of the changed flags equal 2 and the
                // composer is skipping. Flags 6 give 6 & 3 = 2 and may skip; flags 7 give 3 and
                // always compose.
                if ((iIntValue & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1422876582, iIntValue, -1, "com.rallarex.player.phone.ui.screen.SettingsScreen.<anonymous> (SettingsScreen.kt:530)");
                    }
                    State state = (MutableState) this.$selectedMode;
                    String value = (String) state.getValue();
                    String strStringResource = StringResources_androidKt.stringResource(R.string.dialog_theme_title, composer, 0);
                    String strStringResource2 = StringResources_androidKt.stringResource(R.string.dialog_theme_summary, composer, 0);
                    composer.startReplaceGroup(-1099389428);
                    Iterable iterableTransform = ThemeUtil.themeModes;
                    // The list is presized to the collection's size, or 10 when the size is not
                    // known. It receives one (mode, label) pair per theme mode, in iteration
                    // order.
                    ArrayList arrayList = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(iterableTransform, 10));
                    Iterator it = iterableTransform.iterator();
                    while (it.hasNext()) {
                        String str = (String) it.next();
                        // Each label lookup is a composable call, which is why the loop runs
                        // between startReplaceGroup and endReplaceGroup.
                        arrayList.add(new Pair(str, StringResources_androidKt.stringResource(ThemeUtil.getThemeNameRes(str), composer, 0)));
                    }
                    composer.endReplaceGroup();
                    composer.startReplaceGroup(-1099386728);
                    Context context = (Context) this.$context;
                    boolean zChangedInstance = composer.changedInstance(context);
                    Object objRememberedValue = composer.rememberedValue();
                    MutableState<Boolean> mutableState = (MutableState) this.$selectedHour;
                    // The select callback is rebuilt only when the Context instance changes or
                    // nothing has been remembered yet. Otherwise the first-built LiveTvCallbacks
                    // is reused across recompositions, together with the two states it captured.
                    if (zChangedInstance || objRememberedValue == Composer.Companion.getEmpty()) {
                        objRememberedValue = new LiveTvCallbacks(context, mutableState, state, 6);
                        composer.updateRememberedValue(objRememberedValue);
                    }
                    Function1 function1 = (Function1) objRememberedValue;
                    // The dismiss callback has no key, so it is built once on first composition
                    // and then reused.
                    Object objRememberedValueIn = ComposeHelpersKt.rememberedValueIn(composer, -1099380781);
                    if (objRememberedValueIn == Composer.Companion.getEmpty()) {
                        objRememberedValueIn = new StateSetterAction2(mutableState, 4);
                        composer.updateRememberedValue(objRememberedValueIn);
                    }
                    composer.endReplaceGroup();
                    LanguageDialogs.phoneLanguageDialog(value, function1, (Function0) objRememberedValueIn, strStringResource, strStringResource2, arrayList, null, false, composer, 384, 192);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                int iIntValue2 = ((Number) obj2).intValue();
                if ((iIntValue2 & 3) == 2 && composer2.getSkipping()) {
                    composer2.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(5741372, iIntValue2, -1, "com.rallarex.player.ui.components.AccountPasswordDialog.<anonymous> (AccountPasswordDialog.kt:104)");
                    }
                    Function0 action = (Function0) this.$selectedHour;
                    // $context serves as the String, $selectedMode as the Function1 and
                    // $selectedHour as the Function0. The first argument is always true.
                    AccountPasswordDialogKt.AccountPasswordContent(true, (String) this.$context, (Function1) this.$selectedMode, action, composer2, 6);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
