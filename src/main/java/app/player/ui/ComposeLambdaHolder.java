/*
 * Holds four static ComposableLambda instances, created once when the class loads. Each wraps a
 * content or slot lambda object under its own fixed key, so callers reuse one stable lambda object
 * instead of making a new one on every composition.
 */
package app.player.ui;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ComposeLambdaHolder {
    /**
     * The false argument marks the lambda as not tracked, so Compose does not watch it for
     * recomposition.
     */
    public static final ComposableLambda firstLambda = ComposableLambdaKt.composableLambdaInstance(-1372868463, false, StaticContentLambda.first);
    public static final ComposableLambda secondLambda = ComposableLambdaKt.composableLambdaInstance(-1774551656, false, StaticSlotLambda.first);
    public static final ComposableLambda thirdLambda = ComposableLambdaKt.composableLambdaInstance(-1421303800, false, StaticContentLambda.second);
    public static final ComposableLambda fourthLambda = ComposableLambdaKt.composableLambdaInstance(-891795633, false, StaticSlotLambda.second);
}
