package app.ui.screen;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import app.vod.VodCategory;

import java.util.List;
import java.util.Set;

/** Restart lambda that calls the sidebar composable again with its captured arguments. */
public final class SearchContentLambda implements q2.p {
    public final List items;
    public final String query;
    public final boolean expanded;
    public final String title;
    public final q2.l_2 onSelect;
    public final q2.a_2 onDismiss;
    public final q2.l_2 onChange;
    public final String hint;
    public final VodCategory colors;
    public final q2.a_2 onSubmit;
    public final q2.l_2 onClear;
    public final q2.l_2 onFocus;
    public final Set selectedIds;
    public final q2.l_2 onItemClick;
    public final String label;
    public final q2.a_2 onAction;
    public final Modifier modifier;
    /**
     * changedFlags and changedFlagsNext hold the caller's change masks at capture time. invoke
     * rebuilds fresh masks from them on every restart.
     */
    public final int changedFlags;
    public final int changedFlagsNext;
    public final int scrollFlags;
    public SearchContentLambda(List items, String query, boolean expanded, String title, q2.l_2 onSelect, q2.a_2 onDismiss, q2.l_2 onChange, String hint, VodCategory colors, q2.a_2 onSubmit, q2.l_2 onClear, q2.l_2 onFocus, Set selectedIds, q2.l_2 onItemClick, String label, q2.a_2 onAction, Modifier modifier, int changedFlags, int changedFlagsNext, int scrollFlags) {
        this.items = items;
        this.query = query;
        this.expanded = expanded;
        this.title = title;
        this.onSelect = onSelect;
        this.onDismiss = onDismiss;
        this.onChange = onChange;
        this.hint = hint;
        this.colors = colors;
        this.onSubmit = onSubmit;
        this.onClear = onClear;
        this.onFocus = onFocus;
        this.selectedIds = selectedIds;
        this.onItemClick = onItemClick;
        this.label = label;
        this.onAction = onAction;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
        this.changedFlagsNext = changedFlagsNext;
        this.scrollFlags = scrollFlags;
    }
    @Override
    public final Object invoke(Object arg, Object changed) {
        Composer composer = (Composer) arg;
        ((Integer) changed).intValue();
        // Setting bit 0 marks the restarted call as forced, so the composable body runs instead of
        // being skipped.
        int value = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
        int value2 = RecomposeScopeImplKt.updateChangedFlags(changedFlagsNext);
        Modifier modifier = this.modifier;
        // scrollFlags is passed through unchanged, without going through updateChangedFlags.
        int scrollFlags = this.scrollFlags;
        app.ui.screen.MoviesScreenKt.vodCategorySidebar(items, query, expanded, title, onSelect, onDismiss, onChange, hint, colors, onSubmit, onClear, onFocus, selectedIds, onItemClick, label, onAction, modifier, composer, value, value2, scrollFlags);
        return Y1.L_2.a;
    }
}
