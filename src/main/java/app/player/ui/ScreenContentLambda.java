/*
 * Content block for three screens, chosen by the constructor used. Variant 0 shows a PIN dialog on
 * the EPG screen, variant 1 the search filters dialog, and variant 2 the archive fullscreen
 * player. The untyped fields hold different objects in each variant, and invoke casts them back,
 * so each branch reads only what its own constructor stored. Every branch has the same shape: a
 * skip check, optional tracing, a replace group of remembered callbacks, then one call into the
 * target composable.
 */
package app.player.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.res.StringResources_androidKt;

import app.auth.AuthRepository;
import app.player.PlayerManager;
import app.search.GlobalSearchState;
import app.search.SearchFilters;
import app.search.SearchFilters2;
import app.ui.screen.ArchiveScreenKt;
import app.ui2.PinDialogComponents;
import com.rallarex.player.phone.viewmodel.EpgViewModel;
import com.rallarex.player.phone.viewmodel.HomeViewModel;
import navigation.ComposeHelpersKt;

import java.util.Map;

public final class ScreenContentLambda implements kotlin.jvm.functions.Function2 {
    /**
     * Set only to 0, 1 or 2 by the constructors; the switch sends anything other than 0 or 1 to
     * the archive branch.
     */
    public final int variant;
    /**
     * AuthRepository in variants 0 and 1, PlayerManager in variant 2.
     */
    public final Object holder;
    /**
     * EpgViewModel in variant 0, SearchFilters in variant 1, a Function1 callback in variant 2.
     */
    public final Object primary;
    /**
     * A String key in variant 0, GlobalSearchState in variant 1, and the fifth MutableState in
     * variant 2.
     */
    public final Object secondary;
    /**
     * In variant 0 it holds the String passed as PinDialog's second argument. In variant 1 it is
     * handed to the submit and close actions. In variant 2 it holds the selected item as a Map.
     */
    public final MutableState state;
    /**
     * A MutableState of a number in variant 0, a Function1 in variant 1, and a MutableState of a
     * String in variant 2.
     */
    public final Object tertiary;
    /**
     * A MutableState in variant 0, HomeViewModel in variant 1, and a MutableState of a number in
     * variant 2.
     */
    public final Object quaternary;
    /**
     * A MutableState used by the dismiss action in variant 0, a Function1 in variant 1, and a
     * MutableState of a number in variant 2.
     */
    public final Object quinary;

    public ScreenContentLambda(AuthRepository authRepository, EpgViewModel epgViewModel, String str, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4) {
        this.variant = 0;
        this.holder = authRepository;
        this.primary = epgViewModel;
        this.secondary = str;
        this.state = mutableState;
        this.tertiary = mutableState2;
        this.quaternary = mutableState3;
        this.quinary = mutableState4;
    }

    /**
     * Variant-2 constructor. The fifth state goes to secondary, not state, and later feeds the
     * close action.
     */
    public ScreenContentLambda(PlayerManager playerManager, kotlin.jvm.functions.Function1 fun1, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, MutableState mutableState5) {
        this.variant = 2;
        this.holder = playerManager;
        this.primary = fun1;
        this.state = mutableState;
        this.tertiary = mutableState2;
        this.quaternary = mutableState3;
        this.quinary = mutableState4;
        this.secondary = mutableState5;
    }

    public ScreenContentLambda(SearchFilters searchFilters, GlobalSearchState globalSearchState, AuthRepository authRepository, kotlin.jvm.functions.Function1 fun1, HomeViewModel homeViewModel, kotlin.jvm.functions.Function1 fun12, MutableState mutableState) {
        this.variant = 1;
        this.primary = searchFilters;
        this.secondary = globalSearchState;
        this.holder = authRepository;
        this.tertiary = fun1;
        this.quaternary = homeViewModel;
        this.quinary = fun12;
        this.state = mutableState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.variant;
        Composer composer = (Composer) obj;
        switch (i) {
            case 0: {
                int changed = ((Number) obj2).intValue();
                // The body is skipped only when the low two bits of changed are 2 and the composer
                // is skipping; changed 3 always runs it.
                if ((changed & 3) != 2 || !composer.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-348145732, changed, -1, "com.rallarex.player.phone.ui.screen.EpgScreen.<anonymous> (EpgScreen.kt:163)");
                    }
                    String strStringResource = StringResources_androidKt.stringResource(2131821267, composer, 0);
                    String str = (String) this.state.getValue();
                    // The state may hold any Number; its int value reaches PinDialog as the length
                    // argument.
                    int length = ((Number) ((MutableState) this.tertiary).getValue()).intValue();
                    // The replace group holds both remembered slots. It must be closed by
                    // endReplaceGroup before PinDialog runs, so the slots stay in this group.
                    composer.startReplaceGroup(1113728459);
                    AuthRepository authRepository = (AuthRepository) this.holder;
                    // The PIN callback is rebuilt only when the repository, view model or key
                    // string changes. The MutableState fields are not keys, since the same state
                    // objects are captured each time. Using | instead of || makes every key get
                    // compared and recorded, even after one reports a change.
                    boolean zChanged = composer.changedInstance(authRepository) | composer.changedInstance((EpgViewModel) this.primary) | composer.changed((String) this.secondary);
                    Object objRememberedValue = composer.rememberedValue();
                    // A new instance is made on first composition, when the slot is still empty,
                    // or after a key change, then stored so later recompositions reuse it.
                    if (zChanged || objRememberedValue == Composer.Companion.getEmpty()) {
                        objRememberedValue = new PinGatedActions(authRepository, (String) this.secondary, (MutableState) this.quaternary, (EpgViewModel) this.primary, (MutableState) this.quinary, this.state, (MutableState) this.tertiary, 2);
                        composer.updateRememberedValue(objRememberedValue);
                    }
                    kotlin.jvm.functions.Function1 function1 = (kotlin.jvm.functions.Function1) objRememberedValue;
                    Object next3 = ComposeHelpersKt.rememberedValueIn(composer, 1113744766);
                    if (next3 == Composer.Companion.getEmpty()) {
                        // The dismiss action has no keys, so it is built once and kept for as long
                        // as this group stays in composition.
                        next3 = new StateResetAction3((MutableState) this.quinary, 3);
                        composer.updateRememberedValue(next3);
                    }
                    kotlin.jvm.functions.Function0 action = (kotlin.jvm.functions.Function0) next3;
                    composer.endReplaceGroup();
                    PinDialogComponents.PinDialog(strStringResource, str, length, function1, action, null, composer, 24576, 32);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return kotlin.Unit.INSTANCE;
            }
            case 1: {
                int changed = ((Number) obj2).intValue();
                if ((changed & 3) != 2 || !composer.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-986573111, changed, -1, "com.rallarex.player.phone.ui.screen.SearchScreen.<anonymous> (SearchScreen.kt:446)");
                    }
                    composer.startReplaceGroup(-242010225);
                    GlobalSearchState globalSearchState = (GlobalSearchState) this.secondary;
                    // The submit callback is keyed on the search state, the repository, both
                    // callbacks and the view model; state is captured but is not a key.
                    boolean zChanged2 = composer.changed(globalSearchState) | composer.changedInstance((AuthRepository) this.holder) | composer.changed((kotlin.jvm.functions.Function1) this.tertiary) | composer.changedInstance((HomeViewModel) this.quaternary) | composer.changed((kotlin.jvm.functions.Function1) this.quinary);
                    Object next2 = composer.rememberedValue();
                    if (zChanged2 || next2 == Composer.Companion.getEmpty()) {
                        next2 = new FilterSubmitAction(globalSearchState, (AuthRepository) this.holder, (kotlin.jvm.functions.Function1) this.tertiary, (HomeViewModel) this.quaternary, (kotlin.jvm.functions.Function1) this.quinary, this.state);
                        composer.updateRememberedValue(next2);
                    }
                    kotlin.jvm.functions.Function2 function2 = (kotlin.jvm.functions.Function2) next2;
                    Object next5 = ComposeHelpersKt.rememberedValueIn(composer, -241979911);
                    if (next5 == Composer.Companion.getEmpty()) {
                        // Built once and reused, since it depends only on the state object.
                        next5 = new StateSetterAction(this.state, 21);
                        composer.updateRememberedValue(next5);
                    }
                    kotlin.jvm.functions.Function0 action2 = (kotlin.jvm.functions.Function0) next5;
                    composer.endReplaceGroup();
                    SearchFilters2.SearchFiltersDialog((SearchFilters) this.primary, function2, action2, false, composer, 384, 8);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return kotlin.Unit.INSTANCE;
            }
            default: {
                int changed = ((Number) obj2).intValue();
                if ((changed & 3) != 2 || !composer.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1968687478, changed, -1, "com.rallarex.player.ui.screen.ArchiveScreen.<anonymous>.<anonymous>.<anonymous> (ArchiveScreen.kt:182)");
                    }
                    MutableState mutableState = this.state;
                    Map map = (Map) mutableState.getValue();
                    Object name;
                    String string;
                    // A missing map, a missing "name" entry or a null toString all fall back to an
                    // empty string. For the map {"name": "News"}, this yields "News" here and ""
                    // for the icon below.
                    if (map == null || (name = map.get("name")) == null || (string = name.toString()) == null) {
                        string = "";
                    }
                    Map map2 = (Map) mutableState.getValue();
                    Object icon;
                    String string2;
                    if (map2 == null || (icon = map2.get("stream_icon")) == null || (string2 = icon.toString()) == null) {
                        string2 = "";
                    }
                    String str2 = (String) ((MutableState) this.tertiary).getValue();
                    // longValue accepts either an Int or a Long stored in these states.
                    long jLongValue = ((Number) ((MutableState) this.quaternary).getValue()).longValue();
                    long jLongValue2 = ((Number) ((MutableState) this.quinary).getValue()).longValue();
                    composer.startReplaceGroup(1084368185);
                    Object next6 = composer.rememberedValue();
                    if (next6 == Composer.Companion.getEmpty()) {
                        // The close action is built once around the secondary state and reused
                        // afterwards.
                        next6 = new StateSetterAction2((MutableState) this.secondary, 11);
                        composer.updateRememberedValue(next6);
                    }
                    kotlin.jvm.functions.Function0 action3 = (kotlin.jvm.functions.Function0) next6;
                    composer.endReplaceGroup();
                    // primary is the Function1 callback given to the variant-2 constructor.
                    ArchiveScreenKt.ArchiveFullscreenPlayer((PlayerManager) this.holder, string, string2, str2, jLongValue, jLongValue2, (kotlin.jvm.functions.Function1) this.primary, action3, composer, 12582912);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
