/*
 * Holds two shared ComposableLambda instances, built once when the class loads with fixed keys and
 * tracking off. They wrap SeriesEmptyMessage and SeriesSpacerItem.
 */
package app.player.ui;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ComposableLambdas {

    public static final ComposableLambda composedLambda = ComposableLambdaKt.composableLambdaInstance(
            2002558898, 
            false, 
            SeriesEmptyMessage.INSTANCE
    );

    public static final ComposableLambda composedLambdaAlt = ComposableLambdaKt.composableLambdaInstance(
            -1850813545, 
            false, 
            SeriesSpacerItem.INSTANCE
    );
}
