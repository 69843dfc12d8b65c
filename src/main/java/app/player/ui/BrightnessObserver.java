/*
 * Keeps Compose state in step with the system brightness setting. When the observed setting
 * changes, onChange reads the system value into brightnessState as a 0–1 fraction and clears
 * manualState. It then drops any window-level brightness override so the system value takes
 * effect.
 */
package app.player.ui;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

import androidx.compose.runtime.MutableState;

public final class BrightnessObserver extends ContentObserver {
    public final Window window;
    public final Context context;
    public final MutableState brightnessState;
    public final MutableState manualState;

    public BrightnessObserver(Window window, Context context, MutableState mutableState, MutableState mutableState2, Handler handler) {
        super(handler);
        this.window = window;
        this.context = context;
        this.brightnessState = mutableState;
        this.manualState = mutableState2;
    }

    @Override
    public final void onChange(boolean selfChange) {
        Context context = this.context;
        // Fallback used when the setting can't be read; the exception is swallowed, so the state
        // still updates, here to 0.5.
        float f = 0.5f;
        try {
            int i = Settings.System.getInt(context.getContentResolver(), "screen_brightness");
            // Scales the 0–255 setting to a fraction; for example, 128 gives about 0.502.
            f = i / 255.0f;
        } catch (Exception unused) {
        }
        Float brightness = f;
        this.brightnessState.setValue(brightness);
        this.manualState.setValue(false);
        Window window = this.window;
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            // -1 makes the window follow the system brightness instead of its own override.
            attributes.screenBrightness = -1.0f;
            window.setAttributes(attributes);
        }
    }
}
