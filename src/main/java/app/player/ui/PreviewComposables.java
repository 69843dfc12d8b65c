/*
 * Holds seven shared ComposableLambda instances, each created once at class load with its own
 * fixed key and tracking off. Each wraps a lambda from PreviewLambdas or PreviewLambdasAlt.
 * Callers pass these as content slots; for example, FocusButtonContent hands previewD to
 * TextButton as the button's content. Because the fields are static, every caller gets the same
 * instance instead of a new one per composition.
 */
package app.player.ui;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class PreviewComposables {

    public static final ComposableLambda previewA = ComposableLambdaKt.composableLambdaInstance(
            1427191094,
            false,
            PreviewLambdas.lambdaA
    );

    public static final ComposableLambda previewB = ComposableLambdaKt.composableLambdaInstance(
            992685496,
            false,
            PreviewLambdas.lambdaB
    );

    public static final ComposableLambda previewC = ComposableLambdaKt.composableLambdaInstance(
            577546109,
            false,
            PreviewLambdasAlt.lambdaC
    );

    public static final ComposableLambda previewD = ComposableLambdaKt.composableLambdaInstance(
            -867629089,
            false,
            PreviewLambdas.lambdaD
    );

    public static final ComposableLambda previewE = ComposableLambdaKt.composableLambdaInstance(
            -1815681055,
            false,
            PreviewLambdas.lambdaE
    );

    public static final ComposableLambda previewF = ComposableLambdaKt.composableLambdaInstance(
            -1332673434,
            false,
            PreviewLambdasAlt.lambdaF
    );

    public static final ComposableLambda previewG = ComposableLambdaKt.composableLambdaInstance(
            -1806699417,
            false,
            PreviewLambdasAlt.lambdaG
    );
}
