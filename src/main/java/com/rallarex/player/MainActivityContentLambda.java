/*
 * Composable lambda holding MainActivity's screen content, chosen by mode: 0 renders AppTheme
 * around a remembered MainScreenContent, and any other mode renders screens.ForwardAction.content
 * around a remembered RemoteKeyContent. Each branch reads a Composer and an int flag word, skips
 * the group when allowed, and brackets rendering with optional trace events.
 */
package com.rallarex.player;

import kotlin.Unit;

import app.theme2.AppThemeKt;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public final class MainActivityContentLambda implements kotlin.jvm.functions.Function2 {
    // Selects which composable content this lambda renders.
    public final int mode;
    public final MainActivity activity;

    public MainActivityContentLambda(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.mode) {
            case 0:
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
                int iIntValue = ((Number) obj2).intValue();
                // The body is skipped only when the low two bits equal 2 and the composer reports
                // skipping; for example, flags 6 give 6 & 3 = 2 and may skip, while flags 5 give 1
                // and always render.
                if ((iIntValue & 3) != 2 || !composer.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(611420325, iIntValue, -1, "com.rallarex.player.MainActivity.onCreate.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MainActivity.kt:232)");
                    }
                    // The activity goes into MainScreenContent, which is wrapped as a remembered
                    // composable lambda and handed to AppTheme as its content.
                    AppThemeKt.AppTheme((kotlin.jvm.functions.Function2) androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(-312422465, true, new MainScreenContent(this.activity), composer, 54), composer, 6);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    // A skipped group must still be stepped over so the composer stays aligned
                    // with the composition.
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            // Every mode other than 0 lands here, not only 1.
            default:
                Composer composer2 = (Composer) obj;
                int iIntValue2 = ((Number) obj2).intValue();
                if ((iIntValue2 & 3) != 2 || !composer2.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1013747000, iIntValue2, -1, "com.rallarex.player.MainActivity.onCreate.<anonymous>.<anonymous> (MainActivity.kt:248)");
                    }
                    // RemoteKeyContent, built from the same activity, becomes the content of
                    // screens.ForwardAction.content.
                    screens.ForwardAction.content((kotlin.jvm.functions.Function2) androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(2138516778, true, new RemoteKeyContent(this.activity), composer2, 54), composer2, 6);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer2.skipToGroupEnd();
                }
                return Unit.INSTANCE;
        }
    }
}
