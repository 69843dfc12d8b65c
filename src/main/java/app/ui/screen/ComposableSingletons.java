/*
 * Holds two composable lambda instances, each created once in the static initializer with tracking
 * off under a fixed key, and each wrapping content from the series item files.
 */
package app.ui.screen;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ComposableSingletons {
    public static final ComposableLambda bannerLambda;
    public static final ComposableLambda overlayLambda;

    static {
        overlayLambda = ComposableLambdaKt.composableLambdaInstance(443780993, false, SeriesEmptyTextItemKt.getSeriesEmptyTextItem());
        bannerLambda = ComposableLambdaKt.composableLambdaInstance(333327420, false, SeriesSpacerItemKt.getSeriesSpacerItem());
    }
}
