/*
 * Coroutine body that sets an ExoPlayer's volume to full or silent, based on one boolean captured
 * at creation. It never suspends. Invoke makes a fresh copy through create and runs invokeSuspend
 * at once, which returns Unit after the single volume change.
 */
package app.player.ui;

import androidx.media3.exoplayer.ExoPlayer;
import kotlin.ResultKt;

import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class PlayerVolumeEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ExoPlayer player;
    public final boolean soundOn;

    public PlayerVolumeEffect(ExoPlayer exoPlayer, boolean z, Continuation continuation) {
        super(2, continuation);
        this.player = exoPlayer;
        this.soundOn = z;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each start gets its own instance, bound to the new continuation, with the same player
        // and flag.
        return new PlayerVolumeEffect(this.player, this.soundOn, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((PlayerVolumeEffect) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows the failure if the coroutine was resumed with one, before the player is
        // touched.
        ResultKt.throwOnFailure(obj);
        // There are only two levels: true gives 1.0 and false gives 0.0, with nothing in between.
        float f = this.soundOn ? 1.0f : 0.0f;
        this.player.setVolume(f);
        return Unit.INSTANCE;
    }
}
