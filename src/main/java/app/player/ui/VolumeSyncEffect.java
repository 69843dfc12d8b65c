/*
 * A suspend lambda that pushes a slider fraction into the device volume. It reads the slider
 * state, scales it by maxVolume and clamps it, then sets the stream volume only when the result
 * differs from the current one. create and invoke rebuild and run it with the same captured
 * values, and the body never suspends.
 */
package app.player.ui;

import android.media.AudioManager;

import androidx.compose.runtime.MutableState;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ranges.RangesKt;
import kotlinx.coroutines.CoroutineScope;

// Applies the slider fraction to the music stream volume when it differs from the current one.
public final class VolumeSyncEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int maxVolume;
    public final AudioManager audioManager;
    public final MutableState sliderState;

    public VolumeSyncEffect(int maxVolume, AudioManager audioManager, MutableState sliderState, Continuation completion) {
        super(2, completion);
        this.maxVolume = maxVolume;
        this.audioManager = audioManager;
        this.sliderState = sliderState;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new VolumeSyncEffect(maxVolume, audioManager, sliderState, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((VolumeSyncEffect) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons.COROUTINE_SUSPENDED.getClass();
        ResultKt.throwOnFailure($result);
        float floatValue = ((Number) sliderState.getValue()).floatValue();
        // The int cast truncates before the clamp. With maxVolume 15, a slider at 0.5 gives 7, 1.2
        // gives 18 clamped to 15, and -0.1 gives 0.
        int clampInt = RangesKt.coerceIn((int) (floatValue * maxVolume), 0, maxVolume);
        // Comparing first avoids a set call when the volume already matches. The flags argument 0
        // requests no extra behaviour from setStreamVolume.
        if (audioManager.getStreamVolume(3) != clampInt) {
            audioManager.setStreamVolume(3, clampInt, 0);
        }
        return Unit.INSTANCE;
    }
}
