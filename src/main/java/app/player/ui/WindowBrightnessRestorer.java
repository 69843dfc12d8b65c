/*
 * Coroutine body that does nothing when restoreBrightness is false. When it is true, it sets the
 * window to full brightness and records that in ComposeStateUtils.brightnessRestored. It has no
 * suspension points, so a single invokeSuspend call finishes it.
 */
package app.player.ui;

import android.view.Window;
import android.view.WindowManager;

import kotlin.ResultKt;

import app.parcel.ComposeStateUtils;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class WindowBrightnessRestorer extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean restoreBrightness;
    public final Window window;

    public WindowBrightnessRestorer(boolean restoreBrightness, Window window, Continuation d) {
        super(2, d);
        this.restoreBrightness = restoreBrightness;
        this.window = window;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Each launch gets its own copy with the same flag and window.
        return new WindowBrightnessRestorer(this.restoreBrightness, this.window, continuation);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((WindowBrightnessRestorer) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        final CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        if (this.restoreBrightness) {
            Window window = this.window;
            if (window != null) {
                WindowManager.LayoutParams attributes = window.getAttributes();
                // 1.0 is the highest value the window override can take, unlike -1, which hands
                // control back to the system.
                attributes.screenBrightness = 1.0f;
                window.setAttributes(attributes);
            }
            // Set even when window is null, so the flag records the attempt rather than a changed
            // window.
            ComposeStateUtils.brightnessRestored = true;
        }
        return Unit.INSTANCE;
    }
}
