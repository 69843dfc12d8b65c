/*
 * Re-runs one of thirteen composables, each taking exactly three arguments, selected by classId.
 * The three arguments sit in untyped fields and are cast per branch, so the caller must pair each
 * id with values of matching types and order. A mismatch fails with a ClassCastException only when
 * invoke runs, not at construction. Each branch sets the lowest bit of the captured changed mask
 * through updateChangedFlags and passes on the Composer from the first argument; the second
 * argument is read as a Number and discarded. Any classId outside 0 to 11 reaches ErrorContent.
 */
package app.player.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;

import com.rallarex.player.phone.viewmodel.EpgViewModel;
import com.rallarex.player.phone.viewmodel.LiveTvViewModel;
import com.rallarex.player.phone.viewmodel.VodViewModel;
import com.rallarex.player.ui.viewmodel.AuthViewModel;

import kotlin.Unit;
import app.auth.DeviceInfo2;
import app.epg.state.LiveTvUiState;
import app.epg.state.SortMode;
import app.ui.screen.EpgScreenKt;
import app.ui.screen.LiveTvScreenKt;
import app.ui.screen.PreloadScreenKt;
import app.ui2.AccountPasswordDialogKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import java.util.Map;

public final class ScreenComposable2 implements Function2 {
    /**
     * Picks the target composable, and so the types the three slots must hold. It cannot change
     * after construction.
     */
    public final int classId;
    public final Object first;
    public final Object second;
    public final Object third;
    public final int changed;

    /**
     * Parameters arrive as changed, then classId, then the three slots. The slots are stored in
     * the order each target receives them.
     */
    public ScreenComposable2(int changed, int classId, Object first, Object second, Object third) {
        this.classId = classId;
        this.first = first;
        this.second = second;
        this.third = third;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.classId) {
            case 0: {
                ((Number) obj2).intValue();
                // For a captured changed of 0 the target receives updateChangedFlags(1). The same
                // adjustment repeats in every branch.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                // Expects the phone EpgViewModel. Id 8 casts to the com.rallarex.player.ui.viewmodel
                // one instead, so the two ids cannot share a view model.
                PhoneEpgScreenKt.PhoneEpgScreen((EpgViewModel) this.first, (Function1) this.second, (Function1) this.third, (Composer) obj, updateChangedFlags);
                Unit unit = Unit.INSTANCE;
                return unit;
            }
            case 1: {
                ((Number) obj2).intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                // Id 1 needs the imported phone LiveTvViewModel, a LiveTvUiState and a Modifier.
                // Id 9 instead casts to the other LiveTvViewModel.
                PhoneLiveTvScreenKt.LiveTvContent((LiveTvViewModel) this.first, (LiveTvUiState) this.second, (Modifier) this.third, (Composer) obj, updateChangedFlags);
                Unit unit = Unit.INSTANCE;
                return unit;
            }
            case 2: {
                ((Number) obj2).intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                // Id 2 expects a SortMode, a Function1 and a Function0.
                MoviesScreenKt.SortDialog((SortMode) this.first, (Function1) this.second, (Function0) this.third, (Composer) obj, updateChangedFlags);
                Unit unit = Unit.INSTANCE;
                return unit;
            }
            case 3: {
                ((Number) obj2).intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                // Id 3 takes two Strings followed by a Modifier.
                LabelValueRowKt.LabelValueRow((String) this.first, (String) this.second, (Modifier) this.third, (Composer) obj, updateChangedFlags);
                Unit unit = Unit.INSTANCE;
                return unit;
            }
            case 4: {
                ((Number) obj2).intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                // Id 4 takes a VodViewModel, a String and a Function0.
                PhoneVodPlayerScreenKt.PhoneVodPlayerScreen((VodViewModel) this.first, (String) this.second, (Function0) this.third, (Composer) obj, updateChangedFlags);
                Unit unit = Unit.INSTANCE;
                return unit;
            }
            case 5: {
                ((Number) obj2).intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                // Id 5 takes a Map item, a String and a Function0. Id 10 also takes a Map, but
                // with the Function0 second and a FocusRequester third.
                ItemCardKt.ItemCard((Map) this.first, (String) this.second, (Function0) this.third, (Composer) obj, updateChangedFlags);
                Unit unit = Unit.INSTANCE;
                return unit;
            }
            case 6: {
                ((Number) obj2).intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                // Id 6 places the DeviceInfo2 between two Strings.
                LanguageDialogs.DeviceInfoSection((String) this.first, (DeviceInfo2) this.second, (String) this.third, (Composer) obj, updateChangedFlags);
                Unit unit = Unit.INSTANCE;
                return unit;
            }
            case 7: {
                ((Number) obj2).intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                // Id 7 expects a String, a Function1 and a Function0, the same shape as id 2
                // except that the first slot is a String.
                AccountPasswordDialogKt.AccountPasswordDialog((String) this.first, (Function1) this.second, (Function0) this.third, (Composer) obj, updateChangedFlags);
                Unit unit = Unit.INSTANCE;
                return unit;
            }
            case 8: {
                ((Number) obj2).intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                // The two Function1 slots follow the view model, as in id 9.
                EpgScreenKt.EpgScreen((com.rallarex.player.ui.viewmodel.EpgViewModel) this.first, (Function1) this.second, (Function1) this.third, (Composer) obj, updateChangedFlags);
                Unit unit = Unit.INSTANCE;
                return unit;
            }
            case 9: {
                ((Number) obj2).intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                LiveTvScreenKt.LiveTvScreen((com.rallarex.player.ui.viewmodel.LiveTvViewModel) this.first, (Function1) this.second, (Function1) this.third, (Composer) obj, updateChangedFlags);
                Unit unit = Unit.INSTANCE;
                return unit;
            }
            case 10: {
                ((Number) obj2).intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                // Calls the app.ui.screen MoviesScreenKt rather than the same-package one used by
                // id 2.
                app.ui.screen.MoviesScreenKt.MovieCard((Map) this.first, (Function0) this.second, (FocusRequester) this.third, (Composer) obj, updateChangedFlags);
                Unit unit = Unit.INSTANCE;
                return unit;
            }
            case 11: {
                ((Number) obj2).intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                // Here the view model sits in the third slot, after two Function0 values, unlike the
                // other screen ids.
                PreloadScreenKt.PreloadScreen((Function0) this.first, (Function0) this.second, (AuthViewModel) this.third, (Composer) obj, updateChangedFlags);
                Unit unit = Unit.INSTANCE;
                return unit;
            }
            default: {
                ((Number) obj2).intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                // Reached by id 12 and by any other unmatched value, including negatives. It
                // expects a String, a FocusRequester and a Function0.
                PreloadScreenKt.ErrorContent((String) this.first, (FocusRequester) this.second, (Function0) this.third, (Composer) obj, updateChangedFlags);
                Unit unit = Unit.INSTANCE;
                return unit;
            }
        }
    }
}
