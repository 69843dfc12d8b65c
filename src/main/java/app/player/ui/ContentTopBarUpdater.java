/*
 * Re-runs one of eight composables with arguments captured at construction, choosing the target by
 * variant. The four typed constructors fix variants 0, 3, 4 and 5. The two general constructors
 * take the variant from the caller and serve 1, 2, 6 and every other value. The shared fields hold
 * different types per branch, and each branch casts them. So a constructor paired with the wrong
 * variant ends in a ClassCastException when invoke runs.
 */
package app.player.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;

import java.util.List;
import java.util.Map;

public final class ContentTopBarUpdater implements kotlin.jvm.functions.Function2 {
    /**
     * Selects the branch in invoke. Every value outside 0 to 6 reaches the LabeledField call.
     */
    public final int variant;
    public final Object data;
    public final boolean flag;
    /**
     * Despite its name, holds a String in variants 0, 1, 3, 4 and 5, a Modifier in variant 2, a
     * FocusRequester in variant 6 and a kotlin.jvm.functions.Function0 in the default branch.
     */
    public final Object label;
    /**
     * Holds a Modifier in variant 1, a kotlin.jvm.functions.Function1 in variant 3 and a kotlin.jvm.functions.Function0 in the other branches, as
     * the casts in invoke show.
     */
    public final Object callback;
    public final int changedFlags;

    /**
     * Leaves the variant to the caller. Data, label and callback are stored untyped, so they must
     * match what the chosen branch casts them to.
     */
    public ContentTopBarUpdater(Object data, boolean flag, Object label, Object callback, int changedFlags, int variant) {
        this.variant = variant;
        this.data = data;
        this.flag = flag;
        this.label = label;
        this.callback = callback;
        this.changedFlags = changedFlags;
    }

    /**
     * Same field mapping as the general constructor above, but callback must be a kotlin.jvm.functions.Function0. That
     * fits variants 2, 6 and the default branch, but not variant 1, which casts callback to
     * Modifier.
     */
    public ContentTopBarUpdater(Object data, boolean flag, kotlin.jvm.functions.Function0 callback, Object label, int changedFlags, int variant) {
        this.variant = variant;
        this.data = data;
        this.flag = flag;
        this.callback = callback;
        this.label = label;
        this.changedFlags = changedFlags;
    }

    public ContentTopBarUpdater(String label, String data, boolean flag, kotlin.jvm.functions.Function1 callback, int changedFlags) {
        this.variant = 3;
        this.label = label;
        this.data = data;
        this.flag = flag;
        this.callback = callback;
        this.changedFlags = changedFlags;
    }

    public ContentTopBarUpdater(String label, boolean flag, FocusRequester data, kotlin.jvm.functions.Function0 callback, int changedFlags) {
        this.variant = 5;
        this.label = label;
        this.flag = flag;
        this.data = data;
        this.callback = callback;
        this.changedFlags = changedFlags;
    }

    public ContentTopBarUpdater(Map data, String label, boolean flag, kotlin.jvm.functions.Function0 callback, int changedFlags) {
        this.variant = 0;
        this.data = data;
        this.label = label;
        this.flag = flag;
        this.callback = callback;
        this.changedFlags = changedFlags;
    }

    public ContentTopBarUpdater(boolean flag, String label, kotlin.jvm.functions.Function1 data, kotlin.jvm.functions.Function0 callback, int changedFlags) {
        this.variant = 4;
        this.flag = flag;
        this.label = label;
        this.data = data;
        this.callback = callback;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each target receives the stored changedFlags, with the lowest bit set and passed through
        // updateChangedFlags, not the second argument. For example, changedFlags = 6 enters
        // updateChangedFlags as 7.
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        switch (this.variant) {
            case 0:
                FavoritesScreenKt.favContentCard((Map) this.data, (String) this.label, this.flag, (kotlin.jvm.functions.Function0) this.callback, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return kotlin.Unit.INSTANCE;
            case 1:
                LiveTvScreenParts.epgPanel((List) this.data, this.flag, (String) this.label, (Modifier) this.callback, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return kotlin.Unit.INSTANCE;
            case 2:
                ParentalCategoriesScreenKt.ParentalTabButton((ButtonComposablesKt) this.data, this.flag, (kotlin.jvm.functions.Function0) this.callback, (Modifier) this.label, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return kotlin.Unit.INSTANCE;
            case 3:
                LanguageDialogs.settingsToggle((String) this.label, (String) this.data, this.flag, (kotlin.jvm.functions.Function1) this.callback, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return kotlin.Unit.INSTANCE;
            case 4:
                app.ui.dialog.OverviewDialogKt.EditMetricsDialog(this.flag, (String) this.label, (kotlin.jvm.functions.Function1) this.data, (kotlin.jvm.functions.Function0) this.callback, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return kotlin.Unit.INSTANCE;
            case 5:
                app.ui.dialog.authentication.AccountRow((String) this.label, this.flag, (FocusRequester) this.data, (kotlin.jvm.functions.Function0) this.callback, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return kotlin.Unit.INSTANCE;
            case 6:
                app.ui.screen.AccountChannelTile.AddChannelTileTwoLines((Map) this.data, this.flag, (FocusRequester) this.label, (kotlin.jvm.functions.Function0) this.callback, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return kotlin.Unit.INSTANCE;
            default:
                app.ui.screen.CreateAccountScreenKt.LabeledField((app.data.FormField) this.data, this.flag, (kotlin.jvm.functions.Function0) this.callback, (kotlin.jvm.functions.Function0) this.label, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return kotlin.Unit.INSTANCE;
        }
    }
}
