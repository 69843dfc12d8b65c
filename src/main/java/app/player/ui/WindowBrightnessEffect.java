/*
 * Coroutine body that applies the brightness chosen in two shared states to an Android window.
 * When the custom setting is on, the stored level is clamped and written into the window's layout
 * params. When it is off, brightness goes back to the system value. It runs in one step with no
 * suspension, and a null window makes it do nothing.
 */
package app.player.ui;

import android.view.Window;
import android.view.WindowManager;

import androidx.compose.runtime.MutableState;
import kotlin.ResultKt;

import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.ranges.RangesKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class WindowBrightnessEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * May be null, and is checked before any use.
     */
    public final Window window;
    public final MutableState customBrightnessEnabled;
    public final MutableState brightnessLevel;

    public WindowBrightnessEffect(Window window, MutableState mutableState, MutableState mutableState2, Continuation continuation) {
        super(2, continuation);
        this.window = window;
        this.customBrightnessEnabled = mutableState;
        this.brightnessLevel = mutableState2;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new WindowBrightnessEffect(this.window, this.customBrightnessEnabled, this.brightnessLevel, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((WindowBrightnessEffect) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        Window window = this.window;
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            // -1 hands the brightness back to the system setting
            attributes.screenBrightness = ((Boolean) this.customBrightnessEnabled.getValue()).booleanValue() ? RangesKt.coerceIn(((Number) this.brightnessLevel.getValue()).floatValue(), 0.01f, 1.0f) : -1.0f;
            // Edited params take effect only once they are handed back through setAttributes.
            window.setAttributes(attributes);
        }
        return Unit.INSTANCE;
    }
}
