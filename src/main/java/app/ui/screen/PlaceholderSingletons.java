/*
 * Creates one untracked composable lambda in the static initializer, wrapping the dashboard title
 * content under a fixed key, and exposes it through a getter.
 */
package app.ui.screen;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class PlaceholderSingletons {
    public static final ComposableLambda placeholderLambda;

    static {
        placeholderLambda = ComposableLambdaKt.composableLambdaInstance(-634351846, false, DashboardTitleContentKt.getDashboardTitleContent());
    }

    public static ComposableLambda getPlaceholderLambda() {
        return placeholderLambda;
    }
}
