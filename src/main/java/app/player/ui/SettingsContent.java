/*
 * Recomposition callback for the settings screen. It passes the view model, back handler, selected
 * index, selection callback and item callbacks to LanguageDialogs.SettingsScreen, along with the
 * composer that Compose supplies. The Integer argument is null-checked but not used.
 */
package app.player.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.rallarex.player.phone.viewmodel.SettingsViewModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class SettingsContent implements Function2 {
    public final SettingsViewModel viewModel;

    public final Function0 onBack;

    public final int selectedIndex;

    public final Function1 onSelect;

    public final Function0 onItem1;

    public final Function0 onItem2;

    public final Function0 onItem3;

    public final Function0 onItem4;

    public final Function1 onItem5;

    public final int changedFlags;

    public final int changedFlags2;

    @Override
    public Object invoke(Object obj, Object obj1) {
        ((Integer) obj1).getClass();
        // changedFlags is passed as it is, just before the composer. changedFlags2 gets its lowest
        // bit set and goes through updateChangedFlags as the last argument. Swapping the two would
        // change which parameter receives which flags.
        LanguageDialogs.SettingsScreen(viewModel, onBack, selectedIndex, onSelect, onItem1, onItem2, onItem3, onItem4, onItem5, changedFlags, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(changedFlags2 | 1));
        return Unit.INSTANCE;
    }

    /**
     * Parameters are stored one-for-one in the same order that invoke forwards them.
     */
    public SettingsContent(SettingsViewModel viewModel, Function0 onBack, int selectedIndex, Function1 onSelect, Function0 onItem1, Function0 onItem2, Function0 onItem3, Function0 onItem4, Function1 onItem5, int changedFlags, int changedFlags2) {
        this.viewModel = viewModel;
        this.onBack = onBack;
        this.selectedIndex = selectedIndex;
        this.onSelect = onSelect;
        this.onItem1 = onItem1;
        this.onItem2 = onItem2;
        this.onItem3 = onItem3;
        this.onItem4 = onItem4;
        this.onItem5 = onItem5;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
    }

}
