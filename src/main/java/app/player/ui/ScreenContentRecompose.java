/*
 * Restart block for two search screens, chosen by constructor. Variant 0 calls
 * SearchScreenKtKt.SearchScreen with a HomeViewModel and an extra Function1. Variant 1 calls
 * SearchComponents.SearchScreen with an AuthRepository and a close action. The callback, query,
 * filter and flag fields mean the same in both variants. Only extra and payload change type, and
 * invoke casts them according to variant.
 */
package app.player.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.auth.AuthRepository;
import app.search.SearchFilters;
import app.ui.screen.SearchComponents;
import com.rallarex.player.phone.viewmodel.HomeViewModel;

public final class ScreenContentRecompose implements kotlin.jvm.functions.Function2 {
    /**
     * 0 or 1; any non-zero value would take the repository branch.
     */
    public final int variant;
    public final kotlin.jvm.functions.Function1 onLiveClick;
    public final kotlin.jvm.functions.Function1 onMovieClick;
    public final kotlin.jvm.functions.Function1 onSeriesClick;
    public final String query;
    public final kotlin.jvm.functions.Function1 onQueryChange;
    public final SearchFilters filters;
    public final kotlin.jvm.functions.Function1 onFiltersChange;
    public final boolean searchActive;
    public final kotlin.jvm.functions.Function1 onDismiss;
    /**
     * Changed-parameter bits from the first call.
     */
    public final int changedFlags;
    /**
     * Default-argument bits from the first call.
     */
    public final int defaultFlags;
    // last callback in variant 0, repository in variant 1
    public final Object extra;
    // view model in variant 0, close action in variant 1
    public final Object payload;

    /**
     * Variant-0 constructor. The HomeViewModel goes to payload and the last Function1 to extra,
     * following the argument order of SearchScreenKtKt.SearchScreen.
     */
    public ScreenContentRecompose(kotlin.jvm.functions.Function1 fun1, kotlin.jvm.functions.Function1 fun12, kotlin.jvm.functions.Function1 fun13, HomeViewModel homeViewModel, String str, kotlin.jvm.functions.Function1 fun14, SearchFilters searchFilters, kotlin.jvm.functions.Function1 fun15, boolean z, kotlin.jvm.functions.Function1 fun16, kotlin.jvm.functions.Function1 fun17, int i, int i2) {
        this.variant = 0;
        this.onLiveClick = fun1;
        this.onMovieClick = fun12;
        this.onSeriesClick = fun13;
        this.payload = homeViewModel;
        this.query = str;
        this.onQueryChange = fun14;
        this.filters = searchFilters;
        this.onFiltersChange = fun15;
        this.searchActive = z;
        this.onDismiss = fun16;
        this.extra = fun17;
        this.changedFlags = i;
        this.defaultFlags = i2;
    }

    /**
     * Variant-1 constructor. The repository goes to extra and the closing Function0 to payload;
     * the order matches SearchComponents.SearchScreen, with the repository first.
     */
    public ScreenContentRecompose(AuthRepository authRepository, kotlin.jvm.functions.Function1 fun1, kotlin.jvm.functions.Function1 fun12, kotlin.jvm.functions.Function1 fun13, String str, kotlin.jvm.functions.Function1 fun14, SearchFilters searchFilters, kotlin.jvm.functions.Function1 fun15, boolean z, kotlin.jvm.functions.Function1 fun16, kotlin.jvm.functions.Function0 action, int i, int i2) {
        this.variant = 1;
        this.extra = authRepository;
        this.onLiveClick = fun1;
        this.onMovieClick = fun12;
        this.onSeriesClick = fun13;
        this.query = str;
        this.onQueryChange = fun14;
        this.filters = searchFilters;
        this.onFiltersChange = fun15;
        this.searchActive = z;
        this.onDismiss = fun16;
        this.payload = action;
        this.changedFlags = i;
        this.defaultFlags = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.variant;
        Composer composer = (Composer) obj;
        switch (i) {
            case 0:
                ((Integer) obj2).intValue();
                // Bit 0 is set on changedFlags to force the call, and both flag words pass through
                // updateChangedFlags before being handed on.
                int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                int iUpdateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.defaultFlags);
                kotlin.jvm.functions.Function1 fun1 = this.onLiveClick;
                kotlin.jvm.functions.Function1 fun12 = this.onMovieClick;
                kotlin.jvm.functions.Function1 fun13 = this.onSeriesClick;
                // This cast holds only because variant 0 comes from the first constructor; the
                // other constructor stores a Function0 here.
                HomeViewModel homeViewModel = (HomeViewModel) this.payload;
                String str = this.query;
                kotlin.jvm.functions.Function1 fun14 = this.onQueryChange;
                SearchFilters searchFilters = this.filters;
                kotlin.jvm.functions.Function1 fun15 = this.onFiltersChange;
                boolean z = this.searchActive;
                kotlin.jvm.functions.Function1 fun16 = this.onDismiss;
                kotlin.jvm.functions.Function1 fun17 = (kotlin.jvm.functions.Function1) this.extra;
                kotlin.jvm.functions.Function1 fun18 = fun16;
                SearchFilters searchFilters2 = searchFilters;
                kotlin.jvm.functions.Function1 fun19 = fun15;
                boolean z2 = z;
                // This SearchScreen takes one more int after the two flag words, passed here as 0.
                SearchScreenKtKt.SearchScreen(fun1, fun12, fun13, homeViewModel, str, fun14, searchFilters2, fun19, z2, fun18, fun17, composer, iUpdateChangedFlags, iUpdateChangedFlags2, 0);
                return kotlin.Unit.INSTANCE;
            default:
                ((Integer) obj2).intValue();
                int iUpdateChangedFlags3 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                int iUpdateChangedFlags4 = RecomposeScopeImplKt.updateChangedFlags(this.defaultFlags);
                kotlin.jvm.functions.Function1 fun110 = this.onLiveClick;
                kotlin.jvm.functions.Function1 fun111 = this.onMovieClick;
                kotlin.jvm.functions.Function1 fun112 = this.onSeriesClick;
                String str2 = this.query;
                kotlin.jvm.functions.Function1 fun113 = this.onQueryChange;
                SearchFilters searchFilters3 = this.filters;
                kotlin.jvm.functions.Function1 fun114 = this.onFiltersChange;
                boolean z3 = this.searchActive;
                kotlin.jvm.functions.Function1 fun115 = this.onDismiss;
                // payload holds a Function0 only in variant 1, which matches this cast.
                kotlin.jvm.functions.Function0 action = (kotlin.jvm.functions.Function0) this.payload;
                SearchFilters searchFilters4 = searchFilters3;
                kotlin.jvm.functions.Function1 fun116 = fun114;
                boolean z4 = z3;
                // Unlike variant 0, no extra int follows the two flag words in this call.
                SearchComponents.SearchScreen((AuthRepository) this.extra, fun110, fun111, fun112, str2, fun113, searchFilters4, fun116, z4, fun115, action, composer, iUpdateChangedFlags3, iUpdateChangedFlags4);
                return kotlin.Unit.INSTANCE;
        }
    }
}
