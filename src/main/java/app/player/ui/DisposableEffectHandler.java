/*
 * Cleanup that runs when a Compose DisposableEffect leaves composition. The stored target is cast
 * according to kind and torn down in a way suited to it. Depending on kind, it stops a live TV
 * view model, releases a player, turns off keep-screen-on, hands brightness back to the system,
 * resets the player manager, unregisters a result launcher or removes a back callback. The
 * target's type must match kind, or the cast throws during dispose.
 */
package app.player.ui;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.activity.Cancellable;
import androidx.activity.result.ActivityResultLauncher;
import androidx.compose.runtime.DisposableEffectResult;
import androidx.media3.exoplayer.ExoPlayer;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.compose.ActivityResultLauncherHolder;
import app.player.PlayerManager;

import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Unit;

public final class DisposableEffectHandler implements DisposableEffectResult {
    public final Object target;
    /**
     * Fixed at construction. Kinds 0 and 5 expect two different LiveTvViewModel classes; 7 and
     * every value not listed expect an OnBackPressedCallback.
     */
    public final int kind;

    public DisposableEffectHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void dispose() {
        switch (this.kind) {
            case 0:
                com.rallarex.player.phone.viewmodel.LiveTvViewModel liveTvViewModel = (com.rallarex.player.phone.viewmodel.LiveTvViewModel) this.target;
                // stopActive runs before clearPlayingStream; case 5 keeps the same order after it
                // calls clearPreview.
                liveTvViewModel.stopActive();
                liveTvViewModel.clearPlayingStream();
                return;
            case 1:
                ExoPlayer exoPlayer = (ExoPlayer) this.target;
                try {
                    // Any exception from release is swallowed, so disposal finishes without
                    // failing.
                    exoPlayer.release();
                    return;
                } catch (Exception unused) {
                    return;
                }
            case 2:
                View view = (View) this.target;
                view.setKeepScreenOn(false);
                return;
            case 3:
                Window window = (Window) this.target;
                if (window != null) {
                    WindowManager.LayoutParams attributes = window.getAttributes();
                    // -1 drops the window's own brightness override so the system level applies
                    // again.
                    attributes.screenBrightness = -1.0f;
                    window.setAttributes(attributes);
                }
                return;
            case 4:
                PlayerManager playerManager = (PlayerManager) this.target;
                playerManager.stopAndReset();
                return;
            case 5:
                com.rallarex.player.ui.viewmodel.LiveTvViewModel liveTvViewModel2 = (com.rallarex.player.ui.viewmodel.LiveTvViewModel) this.target;
                liveTvViewModel2.clearPreview();
                liveTvViewModel2.stopActive();
                liveTvViewModel2.clearPlayingStream();
                return;
            case 6:
                // Unregisters the result launcher; it must have been set before disposal.
                ActivityResultLauncherHolder launcherHolder = (ActivityResultLauncherHolder) this.target;
                ActivityResultLauncher registerForActivityResult = launcherHolder.getLauncher();
                Unit unregistered;
                // A null launcher leaves unregistered as null, and disposal then throws
                // IllegalStateException instead of doing nothing.
                if (registerForActivityResult != null) {
                    registerForActivityResult.unregister();
                    unregistered = Unit.INSTANCE;
                } else {
                    unregistered = null;
                }
                if (unregistered == null) {
                    throw new IllegalStateException("Launcher has not been initialized");
                }
                return;
            case 7:
                OnBackPressedCallback backHandlerCallback = (OnBackPressedCallback) this.target;
                backHandlerCallback.remove();
                return;
            default:
                // Does the same as case 7, so any kind not listed also removes a back callback.
                OnBackPressedCallback predictiveBackCallback = (OnBackPressedCallback) this.target;
                predictiveBackCallback.remove();
                return;
        }
    }
}
