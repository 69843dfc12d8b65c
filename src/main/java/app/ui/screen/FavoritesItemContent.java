/*
 * Renders one favourites entry as a composable body. It reads the map and type from the held
 * content, builds or reuses a remembered click action from the item and its callbacks, and hands
 * both to FavContentCard with the focus requester and enabled flag.
 */
package app.ui.screen;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.focus.FocusRequester;

import java.util.Map;

import app.auth.AuthRepository;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import app.player.ui.ItemClickAction;
import kotlin.Unit;

public final class FavoritesItemContent implements Function2 {
    public final Content data;
    public final FocusRequester focusRequester;
    public final boolean enabled;
    public final AuthRepository controller;
    public final Function1 onEdit;
    public final Function1 onSelect;
    public final Function1 onDelete;
    public final Function2 content;

    public FavoritesItemContent(Content favoritesData, FocusRequester focusRequester, boolean z, AuthRepository authRepository, Function1 function1, Function1 function12, Function1 function13, Function2 function2) {
        this.data = favoritesData;
        this.focusRequester = focusRequester;
        this.enabled = z;
        this.controller = authRepository;
        this.onEdit = function1;
        this.onSelect = function12;
        this.onDelete = function13;
        this.content = function2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        // The low two bits of the changed mask equal 2 when nothing needs redrawing. For example a
        // mask of 6 gives 6 & 3 = 2, and if the composer also reports that it may skip, the group
        // is skipped and no card is drawn.
        if ((intValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return Unit.INSTANCE;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(51211072, intValue, -1, "com.rallarex.player.ui.screen.FavoritesScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (FavoritesScreen.kt:294)");
        }
        Content favoritesData = this.data;
        Map map = favoritesData.getData();
        String str = favoritesData.getType();
        composer.startReplaceGroup(-1612974666);
        // Inputs are joined with a non-short-circuit OR, so every changed call runs and stores its
        // value for the next comparison. The controller is compared by instance.
        boolean zChanged = composer.changed(this.data) | composer.changedInstance(this.controller) | composer.changed(this.onEdit) | composer.changed(this.onSelect) | composer.changed(this.onDelete) | composer.changed(this.content);
        Object rememberedValue = composer.rememberedValue();
        // The action is rebuilt only when an input changed or nothing was stored yet. Otherwise
        // the stored action is reused, so FavContentCard keeps getting the same instance.
        if (zChanged || rememberedValue == Composer.Companion.getEmpty()) {
            rememberedValue = new ItemClickAction(this.data, this.controller, this.content, this.onEdit, this.onSelect, this.onDelete, 1);
            composer.updateRememberedValue(rememberedValue);
        }
        Function0 action = (Function0) rememberedValue;
        composer.endReplaceGroup();
        FavoritesScreenKt.FavContentCard(map, str, this.focusRequester, this.enabled, action, composer, 0);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }
}
