/*
 * Holds every argument of SeriesBrowserKt.CategorySidebar plus its changed-flag words, so Compose
 * can call the sidebar again when its scope must recompose. invoke takes the Composer from its
 * first argument, unboxes and discards the integer in its second, recalculates both flag words and
 * passes the captured values back in the order they were taken.
 */
package app.ui.screen;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import app.vod.VodCategory;

import java.util.List;
import java.util.Set;

/** Restart lambda that calls the sidebar composable again with its captured arguments. */
public final class SearchContentLambda implements kotlin.jvm.functions.Function2 {
    public final List items;
    public final String query;
    public final boolean expanded;
    public final String title;
    public final kotlin.jvm.functions.Function1 onSelect;
    public final kotlin.jvm.functions.Function0 onDismiss;
    public final kotlin.jvm.functions.Function1 onChange;
    public final String hint;
    public final VodCategory colors;
    public final kotlin.jvm.functions.Function0 onSubmit;
    public final kotlin.jvm.functions.Function1 onClear;
    public final kotlin.jvm.functions.Function1 onFocus;
    public final Set selectedIds;
    public final kotlin.jvm.functions.Function1 onItemClick;
    public final String label;
    public final kotlin.jvm.functions.Function0 onAction;
    public final Modifier modifier;
    /**
     * Changed-flag word for the first group of sidebar parameters, as it was when the sidebar last
     * ran.
     */
    public final int changedFlags;
    /**
     * Changed-flag word for the later sidebar parameters.
     */
    public final int changedFlagsNext;
    public final int scrollFlags;
    /**
     * The argument order must match CategorySidebar's parameter order, since invoke forwards the
     * fields in that order.
     */
    public SearchContentLambda(List items, String query, boolean expanded, String title, kotlin.jvm.functions.Function1 onSelect, kotlin.jvm.functions.Function0 onDismiss, kotlin.jvm.functions.Function1 onChange, String hint, VodCategory colors, kotlin.jvm.functions.Function0 onSubmit, kotlin.jvm.functions.Function1 onClear, kotlin.jvm.functions.Function1 onFocus, Set selectedIds, kotlin.jvm.functions.Function1 onItemClick, String label, kotlin.jvm.functions.Function0 onAction, Modifier modifier, int changedFlags, int changedFlagsNext, int scrollFlags) {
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
        // OR-ing in 1 sets the force bit so the restarted sidebar does not skip;
        // updateChangedFlags then converts the stored per-argument bits for reuse in a restart.
        int value = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
        // Only the first word carries the force bit, so this one is converted without it.
        int value2 = RecomposeScopeImplKt.updateChangedFlags(changedFlagsNext);
        Modifier modifier = this.modifier;
        int scrollFlags = this.scrollFlags;
        // Same arguments in the same order as the captured call, with the new Composer and the two
        // recalculated flag words.
        SeriesBrowserKt.CategorySidebar(items, query, expanded, title, onSelect, onDismiss, onChange, hint, colors, onSubmit, onClear, onFocus, selectedIds, onItemClick, label, onAction, modifier, composer, value, value2);
        return kotlin.Unit.INSTANCE;
    }
}
