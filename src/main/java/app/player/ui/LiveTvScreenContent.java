/*
 * A restart callback that Compose can call to recompose the live TV player controls. It keeps
 * every argument of the original call and replays them to LivePlayerControls with the composer it
 * is given. Only the composer comes from the call. The changed argument is cast to Integer only as
 * a type check and is then ignored in favour of the stored flags.
 */
package app.player.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.rallarex.player.phone.viewmodel.LiveTvViewModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import java.util.List;
import java.util.Map;

// Restart lambda that re-invokes PlayerScreenComposables.livePlayerControls with updated changed flags.
public final class LiveTvScreenContent implements Function2 {
    public final LiveTvViewModel viewModel;
    public final Map extras;
    public final List channels;
    public final boolean loading;
    public final String title;
    public final boolean selected;
    public final boolean enabled;
    public final String subtitle;
    public final Function0 onItemClick;
    public final Function0 onBack;
    public final Function0 onRefresh;
    public final Function0 onSearch;
    public final Function0 onFilter;
    public final Function0 onSort;
    public final Function0 onLoadMore;
    public final Function0 onRetry;
    /**
     * Flag words captured from the original call. They are reused on every restart instead of the
     * changed value passed to invoke.
     */
    public final int changedFlags;
    public final int changedFlags2;

    public LiveTvScreenContent(LiveTvViewModel viewModel, Map extras, List channels, boolean loading, String title, boolean selected, boolean enabled, String subtitle, Function0 onItemClick, Function0 onBack, Function0 onRefresh, Function0 onSearch, Function0 onFilter, Function0 onSort, Function0 onLoadMore, Function0 onRetry, int changedFlags, int changedFlags2) {
        this.viewModel = viewModel;
        this.extras = extras;
        this.channels = channels;
        this.loading = loading;
        this.title = title;
        this.selected = selected;
        this.enabled = enabled;
        this.subtitle = subtitle;
        this.onItemClick = onItemClick;
        this.onBack = onBack;
        this.onRefresh = onRefresh;
        this.onSearch = onSearch;
        this.onFilter = onFilter;
        this.onSort = onSort;
        this.onLoadMore = onLoadMore;
        this.onRetry = onRetry;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        Composer composer2 = (Composer) composer;
        ((Integer) changed).getClass();
        // The lowest bit is set on the first flag word before updateChangedFlags, so stored flags
        // 6 become 7. The second word goes through updateChangedFlags without that bit.
        int i = changedFlags | 1;
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(i);
        int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(changedFlags2);
        // The argument order must match LivePlayerControls exactly, because the two flag words
        // describe its parameters by position.
        PlayerScreenComposablesKt.LivePlayerControls(viewModel, extras, channels, loading, title, selected, enabled, subtitle, onItemClick, onBack, onRefresh, onSearch, onFilter, onSort, onLoadMore, onRetry, composer2, updateChangedFlags, updateChangedFlags2);
        return Unit.INSTANCE;
    }
}
