/*
 * Holds one composable lambda that wraps TitleContentLambda.instance. It is built once at class
 * initialisation, so every caller of getLambda shares the same instance.
 */
package app.player.ui;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ComposableSingletons {
    public static final ComposableLambda lambda = ComposableLambdaKt.composableLambdaInstance(1957273928, false, TitleContentLambda.instance);

    public static ComposableLambda getLambda() {
        return lambda;
    }
}
