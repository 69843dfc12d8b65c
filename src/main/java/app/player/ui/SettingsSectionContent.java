/*
 * Composable lambda for two settings dialogs and a prompt button, chosen by $r8$classId, with one
 * Context and one MutableState<String> shared by every branch. Id 0 shows the language dialog with
 * the language resolved by LanguageManager and no custom title, summary or options. Id 1 shows a
 * layout dialog built from UiLayoutManager.modes, with localized labels and the saved mode
 * preselected. Any other id renders a TextButton whose click runs a LayoutRevertAction. Each
 * branch skips when Compose reports no change, remembers its callbacks keyed on the Context, and
 * traces only while tracing is active.
 */
package app.player.ui;

import android.content.Context;

import androidx.compose.material3.ButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.res.StringResources_androidKt;

import navigation.ComposeHelpersKt;
import app.core.LanguageManager;
import app.core.UiLayoutManager;

import com.rallarex.player.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class SettingsSectionContent implements Function2 {
    public final int $r8$classId;
    public final Context $context;
    /**
     * Every callback built here is given this state, so the select, dismiss and revert actions all
     * act on the same string.
     */
    public final MutableState<String> $state;

    public SettingsSectionContent(Context context, MutableState mutableState, int i) {
        this.$r8$classId = i;
        this.$context = context;
        this.$state = mutableState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Unit, the state and the Context are read into locals once, so every branch returns and
        // captures the same values.
        Unit unit = Unit.INSTANCE;
        MutableState<String> mutableState = this.$state;
        Context context = this.$context;
        switch (this.$r8$classId) {
            case 0:
                Composer composer = (Composer) obj;
                int iIntValue = ((Number) obj2).intValue();
                // Nothing is emitted when the low two bits of the flags equal 2 and the composer
                // is skipping, as with flags 2 or 6. Flags such as 3 or 7 always run the body.
                if ((iIntValue & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(567539901, iIntValue, -1, "com.rallarex.player.phone.ui.screen.SettingsScreen.<anonymous> (SettingsScreen.kt:519)");
                    }
                    LanguageManager languageManager = LanguageManager.INSTANCE;
                    // The language is resolved on every recomposition rather than remembered, and
                    // the result becomes the dialog's current selection.
                    String strResolveLanguage = LanguageManager.resolveLanguage(null);
                    composer.startReplaceGroup(-1099406016);
                    boolean zChangedInstance = composer.changedInstance(context);
                    Object objRememberedValue = composer.rememberedValue();
                    // The CodeActionHandler with id 0 is rebuilt only on first composition or when
                    // the Context instance changes; otherwise the stored one is reused.
                    if (zChangedInstance || objRememberedValue == Composer.Companion.getEmpty()) {
                        objRememberedValue = new CodeActionHandler(context, mutableState, 0);
                        composer.updateRememberedValue(objRememberedValue);
                    }
                    Function1 function1 = (Function1) objRememberedValue;
                    // The dismiss action has no key, so the first StateSetterAction2 built here is
                    // reused for the life of this group.
                    Object objRememberedValueIn = ComposeHelpersKt.rememberedValueIn(composer, -1099400810);
                    if (objRememberedValueIn == Composer.Companion.getEmpty()) {
                        objRememberedValueIn = new StateSetterAction2(mutableState, 3);
                        composer.updateRememberedValue(objRememberedValueIn);
                    }
                    composer.endReplaceGroup();
                    // Title, summary and options are passed as null here. In contrast, id 1
                    // supplies its own title, summary and option list.
                    LanguageDialogs.phoneLanguageDialog(strResolveLanguage, function1, (Function0) objRememberedValueIn, null, null, null, null, false, composer, 384, 248);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return unit;
            case 1:
                Composer composer2 = (Composer) obj;
                int iIntValue2 = ((Number) obj2).intValue();
                if ((iIntValue2 & 3) == 2 && composer2.getSkipping()) {
                    composer2.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-507625244, iIntValue2, -1, "com.rallarex.player.phone.ui.screen.SettingsScreen.<anonymous> (SettingsScreen.kt:570)");
                    }
                    List modeList = UiLayoutManager.modes;
                    // The saved mode is read through the Context on every recomposition and
                    // becomes the preselected option.
                    String savedMode = UiLayoutManager.getSavedMode(context);
                    String strStringResource = StringResources_androidKt.stringResource(R.string.dialog_layout_title, composer2, 0);
                    String strStringResource2 = StringResources_androidKt.stringResource(R.string.dialog_layout_summary, composer2, 0);
                    composer2.startReplaceGroup(-1099321557);
                    Iterable iterableTransform = UiLayoutManager.modes;
                    // The list holds one pair per mode: the mode key and the string named by
                    // modeLabelRes. For modes [a, b] it becomes [(a, label of a), (b, label of
                    // b)].
                    ArrayList arrayList = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(iterableTransform, 10));
                    Iterator it = iterableTransform.iterator();
                    while (it.hasNext()) {
                        String str = (String) it.next();
                        arrayList.add(new Pair(str, StringResources_androidKt.stringResource(UiLayoutManager.modeLabelRes(str), composer2, 0)));
                    }
                    composer2.endReplaceGroup();
                    composer2.startReplaceGroup(-1099318921);
                    boolean zChangedInstance2 = composer2.changedInstance(context);
                    Object objRememberedValue2 = composer2.rememberedValue();
                    if (zChangedInstance2 || objRememberedValue2 == Composer.Companion.getEmpty()) {
                        // This follows the same remember rule as id 0 but uses CodeActionHandler
                        // id 1, so picking a layout runs a different handler from picking a
                        // language.
                        objRememberedValue2 = new CodeActionHandler(context, mutableState, 1);
                        composer2.updateRememberedValue(objRememberedValue2);
                    }
                    Function1 function12 = (Function1) objRememberedValue2;
                    Object objRememberedValueIn2 = ComposeHelpersKt.rememberedValueIn(composer2, -1099313996);
                    if (objRememberedValueIn2 == Composer.Companion.getEmpty()) {
                        // Dismiss here uses StateSetterAction2 id 6, while the language branch
                        // uses id 3. Both act on the shared $state.
                        objRememberedValueIn2 = new StateSetterAction2(mutableState, 6);
                        composer2.updateRememberedValue(objRememberedValueIn2);
                    }
                    composer2.endReplaceGroup();
                    LanguageDialogs.phoneLanguageDialog(savedMode, function12, (Function0) objRememberedValueIn2, strStringResource, strStringResource2, arrayList, null, false, composer2, 384, 192);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return unit;
            default:
                Composer composer3 = (Composer) obj;
                int iIntValue3 = ((Number) obj2).intValue();
                if ((iIntValue3 & 3) == 2 && composer3.getSkipping()) {
                    composer3.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1446557305, iIntValue3, -1, "com.rallarex.player.phone.ui.screen.UiModePrompts.<anonymous> (UiModePrompts.kt:64)");
                    }
                    composer3.startReplaceGroup(2108652735);
                    boolean zChangedInstance3 = composer3.changedInstance(context);
                    Object objRememberedValue3 = composer3.rememberedValue();
                    // The revert action is rebuilt only for a new Context instance. The button
                    // label is the shared PromptContents.buttonLabel content.
                    if (zChangedInstance3 || objRememberedValue3 == Composer.Companion.getEmpty()) {
                        objRememberedValue3 = new LayoutRevertAction(context, mutableState, 1);
                        composer3.updateRememberedValue(objRememberedValue3);
                    }
                    composer3.endReplaceGroup();
                    ButtonKt.TextButton((Function0) objRememberedValue3, null, false, null, null, null, null, null, null, (Function3) PromptContents.buttonLabel, composer3, 805306368, 510);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return unit;
        }
    }
}
