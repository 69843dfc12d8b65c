package app.player.ui;

import android.view.Window;
import android.view.WindowManager;

import androidx.compose.runtime.MutableState;
import androidx.work.impl.s_2;

import C2.M_2;
import Y1.L_2;
import app.common.MathUtils;
import sync.d_2;
import e2.a_2;
import f2.j_2;
import q2.p;

/**
 * Coroutine body that applies the brightness choice to the window once per run; it has no
 * suspension point, so it finishes in one step.
 */
public final class WindowBrightnessEffect extends j_2 implements p {
    public final Window window;
    public final MutableState customBrightnessEnabled;
    public final MutableState brightnessLevel;

    public WindowBrightnessEffect(Window window, MutableState mutableState, MutableState mutableState2, d_2 continuation) {
        super(2, continuation);
        this.window = window;
        this.customBrightnessEnabled = mutableState;
        this.brightnessLevel = mutableState2;
    }

    @Override
    public final d_2 create(Object obj, d_2 continuation) {
        return new WindowBrightnessEffect(this.window, this.customBrightnessEnabled, this.brightnessLevel, continuation);
    }

    @Override // q2.p
    public final Object invoke(Object obj, Object obj2) {
        return ((WindowBrightnessEffect) create((M_2) obj, (d_2) obj2)).invokeSuspend(L_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        a_2 coroutineSingletons = a_2.COROUTINE_SUSPENDED;
        s_2.A(obj);
        Window window = this.window;
        // With no window there is nothing to change, and the run ends without effect.
        if (window != null) {
            // A custom level is clamped to 0.01–1.0, so 0 becomes 0.01 and 1.5 becomes 1.0; it
            // never reaches zero brightness.
            WindowManager.LayoutParams attributes = window.getAttributes();
            // -1 hands the brightness back to the system setting
            attributes.screenBrightness = ((Boolean) this.customBrightnessEnabled.getValue()).booleanValue() ? MathUtils.clamp(((Number) this.brightnessLevel.getValue()).floatValue(), 0.01f, 1.0f) : -1.0f;
            // Editing the returned attributes alone does nothing; the window applies them only on
            // setAttributes.
            window.setAttributes(attributes);
        }
        return L_2.a;
    }
}
