/*
 * Re-invokes one of two ParentalCategoriesScreen composables with the captured model and click
 * callback, and kind picks which: 0 calls the one in this package, any other value calls the one
 * in app.ui.screen. Compose passes the Composer as the first argument, and the second argument is
 * ignored.
 */
package app.player.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.auth.AuthRepository;

public final class ComposableDelegate implements kotlin.jvm.functions.Function2 {

    public final int changed;

    public final kotlin.jvm.functions.Function0 onClick;

    public final AuthRepository model;

    public final int kind;

    public ComposableDelegate(AuthRepository model, kotlin.jvm.functions.Function0 onClick, int changed, int kind) {
        this.kind = kind;
        this.model = model;
        this.onClick = onClick;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        switch (this.kind) {
            case 0: {
                // ORing in 1 sets the force bit of the saved changed mask before
                // updateChangedFlags adjusts it. This is the usual Compose pattern for re-running
                // a composable from its recompose scope instead of skipping it.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ParentalCategoriesScreenKtKt.ParentalCategoriesScreen(this.model, this.onClick, composer, updateChangedFlags);
                return kotlin.Unit.INSTANCE;
            }
            default: {
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                app.ui.screen.ParentalCategoriesScreenKtKt.ParentalCategoriesScreen(this.model, this.onClick, composer, updateChangedFlags);
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
