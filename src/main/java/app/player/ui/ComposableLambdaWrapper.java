/*
 * Packs the arguments of one composable call so Compose can run it again. Each constructor stores
 * a screen element's inputs. invoke takes the Composer as its first argument, picks the target
 * composable by kind and passes the stored values back in. Kind 0 is the home sidebar, 1 a message
 * with a button, 2 a favorites card, and any other value a parental tab button. The second invoke
 * argument is not read.
 */
package app.player.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;

import app.ui.screen.FavoritesScreenKt;
import app.ui.screen.ParentalCategoriesScreenKtKt;
import app.ui.screen.ParentalTab;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ComposableLambdaWrapper implements Function2 {
    /**
     * Selects the branch in invoke. The first constructor fixes it at 0 and the third at 3. The
     * second takes it from the caller, who must also pass argument types that match that branch.
     */
    public final int kind;
    /**
     * owner, param and modifier are untyped slots whose real type depends on kind. A mismatch
     * shows up only as a ClassCastException inside invoke.
     */
    public final Object owner;
    public final Object param;
    public final Object modifier;
    public final boolean enabled;
    public final Function0 onAction;
    /**
     * Change flags captured from the original call. Each branch sets the low bit and passes them
     * through RecomposeScopeImplKt.updateChangedFlags before calling the composable again.
     */
    public final int changedBits;

    public ComposableLambdaWrapper(ContentMode owner, Function1 param, boolean enabled, Function0 onAction, Modifier modifier, int changedBits) {
        this.kind = 0;
        this.owner = owner;
        this.param = param;
        this.enabled = enabled;
        this.onAction = onAction;
        this.modifier = modifier;
        this.changedBits = changedBits;
    }

    /**
     * Used for kinds 1 and 2. For kind 1, owner and modifier must be Strings; for kind 2, owner
     * must be a Map and modifier a FocusRequester.
     */
    public ComposableLambdaWrapper(Object owner, String param, Object modifier, boolean enabled, Function0 onAction, int changedBits, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.param = param;
        this.modifier = modifier;
        this.enabled = enabled;
        this.onAction = onAction;
        this.changedBits = changedBits;
    }

    /**
     * Parameters arrive in a different order here: the FocusRequester goes into param and the
     * Modifier into modifier, which matches the casts in the default branch.
     */
    public ComposableLambdaWrapper(ParentalTab owner, boolean enabled, Function0 onAction, FocusRequester param, Modifier modifier, int changedBits) {
        this.kind = 3;
        this.owner = owner;
        this.enabled = enabled;
        this.onAction = onAction;
        this.param = param;
        this.modifier = modifier;
        this.changedBits = changedBits;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Object modifier;
        Object owner;
        int changedBits;
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) p1;
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
                Function0 onAction = this.onAction;
                Modifier modifier2 = (Modifier) this.modifier;
                HomeScreenKtKt.Sidebar((ContentMode) this.owner, (Function1<ContentMode, Unit>) this.param, this.enabled, onAction, modifier2, composer, updateChangedFlags);
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) p1;
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
                PhoneStartScreenKtKt.MessageWithButton((String) this.owner, (String) this.param, (String) this.modifier, this.enabled, this.onAction, composer2, updateChangedFlags2);
                return Unit.INSTANCE;
            case 2:
                Composer composer3 = (Composer) p1;
                int updateChangedFlags3 = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
                FavoritesScreenKt.FavContentCard((Map) this.owner, (String) this.param, (FocusRequester) this.modifier, this.enabled, this.onAction, composer3, updateChangedFlags3);
                return Unit.INSTANCE;
            default:
                Composer composer4 = (Composer) p1;
                changedBits = this.changedBits;
                owner = this.owner;
                final boolean enabled = this.enabled;
                final Function0 onAction2 = this.onAction;
                FocusRequester focusRequester = (FocusRequester) this.param;
                modifier = this.modifier;
                final int updateChangedFlags4 = RecomposeScopeImplKt.updateChangedFlags(changedBits | 1);
                ParentalCategoriesScreenKtKt.ParentalTabButton((ParentalTab) owner, enabled, onAction2, focusRequester, (Modifier) modifier, composer4, updateChangedFlags4);
                return Unit.INSTANCE;
        }
    }
}
