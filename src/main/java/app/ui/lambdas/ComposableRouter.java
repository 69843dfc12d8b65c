/*
 * Stores five arguments of one of seven composables in untyped slots and re-invokes that
 * composable when Compose recomposes its scope. Each constructor fixes kind and decides which slot
 * holds which argument. invoke casts the slots back in the order its branch needs, so a slot
 * holding the wrong type fails with ClassCastException only at recomposition, not at construction.
 * Kinds 3 to 6 have typed constructors. Kinds 0 to 2 come through the general constructor, whose
 * argument types the compiler cannot check.
 */
package app.ui.lambdas;

import app.epg.state.EpgUiState;

import app.epg.state.SortMode;

import app.player.ui.EpgComponents;

import app.player.ui.FavoritesScreenKt;

import app.player.ui.MoviesScreenKt;

import app.ui.screen.ArchiveScreenKt;

import app.ui.screen.DashboardScreenKt;

import app.ui.screen.SearchComponents;

import com.rallarex.player.phone.viewmodel.HomeViewModel;

import java.util.List;

import kotlin.Unit;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.graphics.vector.ImageVector;

/** Recomposition callback that re-invokes one of several composables, chosen by kind. */
public final class ComposableRouter implements kotlin.jvm.functions.Function2 {
    /**
     * The five Object slots have no fixed type; what each one holds depends on kind, as set by the
     * constructor that was used.
     */
    public final Object second;
    public final Object text;
    public final Object fourth;
    public final Object third;
    public final Object first;
    /**
     * Changed bits from the original call; invoke re-flags and adjusts them before each re-run.
     */
    public final int changedFlags;
    /**
     * Typed constructors set 3 to 6; a value above 6 given to the general constructor falls
     * through to the SearchToggle branch.
     */
    public final int kind;

    /**
     * Kind 5 stores the action in third and the kotlin.jvm.functions.Function1 in fourth. heroButton receives fourth
     * before third, which restores the parameter order.
     */
    public ComposableRouter(String str,ImageVector imageVector, FocusRequester focusRequester,kotlin.jvm.functions.Function1 function1, kotlin.jvm.functions.Function0 action,int i) {
        this.kind = 5;
        this.text = str;
        this.first = imageVector;
        this.second = focusRequester;
        this.fourth = function1;
        this.third = action;
        this.changedFlags = i;
    }

    /**
     * Kind 6 puts the Modifier in second and the FocusRequester in fourth. SearchToggle reads
     * third before second, so it receives the action, then the Modifier, then the FocusRequester,
     * which is this constructor's order.
     */
    public ComposableRouter( String str,ImageVector imageVector, kotlin.jvm.functions.Function0 action, Modifier modifier, FocusRequester focusRequester,int i) {
        this.kind = 6;
        this.text = str;
        this.first = imageVector;
        this.third = action;
        this.second = modifier;
        this.fourth = focusRequester;
        this.changedFlags = i;
    }

    /**
     * Kind 3 puts the String in text and the kotlin.jvm.functions.Function1 in first, matching the VodContentTopBar call.
     */
    public ComposableRouter( String str, kotlin.jvm.functions.Function1 function1, SortMode sortMode, kotlin.jvm.functions.Function0 action, Modifier modifier,int i) {
        this.kind = 3;
        this.text = str;
        this.first = function1;
        this.second = sortMode;
        this.third = action;
        this.fourth = modifier;
        this.changedFlags = i;
    }

    /**
     * Kind 4 puts the List in first, the String in text and the kotlin.jvm.functions.Function1 in second.
     */
    public ComposableRouter( List list, String str, kotlin.jvm.functions.Function1 function1, FocusRequester focusRequester,Modifier modifier, int i) {
        this.kind = 4;
        this.first = list;
        this.text = str;
        this.second = function1;
        this.third = focusRequester;
        this.fourth = modifier;
        this.changedFlags = i;
    }

    /**
     * This is the only way to get kinds 0, 1 and 2. Arguments fill first, second, text, third and
     * fourth in that order. For kinds 1 and 2, text holds a kotlin.jvm.functions.Function1 rather than a String.
     */
    public ComposableRouter( Object obj, Object obj2, Object obj3, Object obj4,Object obj5, int i,int kind) {

        // For example, new ComposableRouter(state, onA, onB, onC, modifier, flags, 1) stores state
        // in first, onA in second, onB in text, onC in third and modifier in fourth, and kind 1
        // later passes them to contentWithSidebar in that same order.
        this.kind = kind;
        this.first = obj;
        this.second = obj2;
        this.text = obj3;
        this.third = obj4;
        this.fourth = obj5;
        this.changedFlags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Every branch casts the Composer, unboxes and drops the second argument, ORs 1 into
        // changedFlags and runs it through updateChangedFlags before the call.
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                ((Number) obj2).intValue();
                // Kind 0 expects ImageVectors in first and second, a String in text and actions in
                // third and fourth.
                CastUi.Rocker(
                        (ImageVector)this.first,
                        (ImageVector)this.second,
                        (String)this.text,
                        (kotlin.jvm.functions.Function0)this.third,
                        (kotlin.jvm.functions.Function0)this.fourth,composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) obj;
                ((Number) obj2).intValue();
                int changed2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                // Kind 1 reads an EpgUiState from first, callbacks from second, text and third,
                // and a Modifier from fourth.
                EpgComponents.contentWithSidebar((EpgUiState) this.first,(kotlin.jvm.functions.Function1)this.second,(kotlin.jvm.functions.Function1)this.text,(kotlin.jvm.functions.Function1)this.third,(Modifier)this.fourth,composer2, changed2);
                return Unit.INSTANCE;
            case 2:
                Composer composer3 = (Composer) obj;
                ((Number) obj2).intValue();
                int changed3 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                // Kind 2 reads three callbacks from first, second and text, a HomeViewModel from
                // third and a two-argument function from fourth.
                FavoritesScreenKt.favoritesScreen((kotlin.jvm.functions.Function1)this.first,(kotlin.jvm.functions.Function1)this.second,(kotlin.jvm.functions.Function1)this.text,(HomeViewModel)this.third,(kotlin.jvm.functions.Function2)this.fourth,composer3, changed3);
                return Unit.INSTANCE;
            case 3:
                Composer composer4 = (Composer) obj;
                ((Number) obj2).intValue();
                int changed4 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                MoviesScreenKt.VodContentTopBar((String)this.text,(kotlin.jvm.functions.Function1)this.first, (SortMode)this.second,(kotlin.jvm.functions.Function0)this.third,(Modifier)this.fourth, composer4, changed4);
                return Unit.INSTANCE;
            case 4:
                Composer composer5 = (Composer) obj;
                ((Number) obj2).intValue();
                int changed5 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                // text is passed second even though first is read first, so the List comes before
                // the String just as the kind 4 constructor takes them.
                ArchiveScreenKt.archiveChannelList((List)this.first, (String)this.text, (kotlin.jvm.functions.Function1)this.second, (FocusRequester)this.third, (Modifier)this.fourth, composer5, changed5);
                return Unit.INSTANCE;
            case 5:
                Composer composer6 = (Composer) obj;
                ((Number) obj2).intValue();
                int changed6 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                DashboardScreenKt.heroButton((String)this.text,(ImageVector)this.first,(FocusRequester)this.second,(kotlin.jvm.functions.Function1)this.fourth,(kotlin.jvm.functions.Function0)this.third,composer6, changed6);
                return Unit.INSTANCE;
            default:
                Composer composer7 = (Composer) obj;
                ((Number) obj2).intValue();
                int changed7 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                // Reached by kind 6 and by any kind outside 0 to 5.
                SearchComponents.SearchToggle((String)this.text,(ImageVector)this.first,(kotlin.jvm.functions.Function0)this.third,(Modifier)this.second,(FocusRequester)this.fourth, composer7, changed7);
                return Unit.INSTANCE;
        }
    }
}
