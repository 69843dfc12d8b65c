/*
 * Holds two captured objects and a kind code. On dispose it casts them to the types that kind
 * expects and undoes what the matching effect set up: it stops playback, unregisters a content
 * observer, removes lifecycle observers, restores a window's soft input mode or completes
 * navigation transitions. The caller must pair each kind with objects of the right types, since a
 * mismatch fails with a ClassCastException only when dispose runs.
 */
package app.player.ui;

import android.content.Context;
import android.view.Window;

import androidx.compose.runtime.DisposableEffectResult;
import androidx.compose.runtime.State;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.compose.ComposeNavigator;

import app.player.PlayerManager;
import app.vpn.StateObserver;
import com.rallarex.player.phone.viewmodel.HomeViewModel;

import java.util.List;

// Disposal actions of several DisposableEffects, selected by kind.
public final class EffectDisposer implements DisposableEffectResult {
    public final Object first;
    public final Object second;
    public final int kind;

    public EffectDisposer(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void dispose() {
        switch (kind) {
            // Playback is stopped on the manager before the view model's archive reset runs.
            case 0: {
                ((PlayerManager) first).stopAndReset();
                ((HomeViewModel) second).archiveResetPlayback();
                return;
            }
            case 1: {
                ((Context) first).getContentResolver().unregisterContentObserver((BrightnessObserver) second);
                return;
            }
            case 2: {
                ((LifecycleOwner) first).getLifecycle().removeObserver((LifecycleCallbacks) second);
                return;
            }
            case 3: {
                Window window = (Window) first;
                // Either value may be null; then the window is left unchanged because there is no
                // mode to restore.
                if (window != null) {
                    Integer originalMode = (Integer) second;
                    if (originalMode != null) {
                        window.setSoftInputMode(originalMode);
                    }
                }
                return;
            }
            case 4: {
                ((LifecycleOwner) first).getLifecycle().removeObserver((StateObserver) second);
                return;
            }
            case 5: {
                ((NavBackStackEntry) first).getLifecycle().removeObserver((LifecycleEventObserver) second);
                return;
            }
            // Any kind other than 0 to 5 lands here. The list is read from the state at dispose
            // time, and each entry is reported to the navigator as finished, in list order.
            default: {
                List entries = (List) ((State) first).getValue();
                for (Object entry : entries) {
                    ((ComposeNavigator) second).onTransitionComplete((NavBackStackEntry) entry);
                }
            }
        }
    }
}
