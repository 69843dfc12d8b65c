/*
 * Coroutine body that loads a new URI into an ExoPlayer. It first resets the shared position and
 * error state. When the URI is non-empty, it sets the URI as the media item, prepares the player
 * and asks it to start. It never suspends, so invokeSuspend runs to completion in a single call.
 */
package app.player.ui;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.ExoPlayer;
import kotlin.ResultKt;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class PlayerPrepareCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ExoPlayer player;
    public final MutableIntState positionState;
    public final MutableState errorState;
    public final String uri;

    public PlayerPrepareCoroutine(MutableIntState mutableIntState, MutableState mutableState, String str, ExoPlayer exoPlayer, Continuation d) {
        super(2, d);
        this.positionState = mutableIntState;
        this.errorState = mutableState;
        this.uri = str;
        this.player = exoPlayer;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Returns a copy bound to the new continuation, so each launch has its own instance with
        // the same states, URI and player.
        final PlayerPrepareCoroutine playerPrepareCoroutine = new PlayerPrepareCoroutine(this.positionState, this.errorState, this.uri, this.player, continuation);
        return playerPrepareCoroutine;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((PlayerPrepareCoroutine) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        final Object oCOROUTINE_SUSPENDED = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure.
        ResultKt.throwOnFailure(result);
        this.positionState.setIntValue(0);
        this.errorState.setValue(null);
        // An empty URI still clears position and error but leaves the player untouched.
        if (this.uri.length() > 0) {
            try {
                // Exceptions from loading are swallowed, so errorState stays null even if
                // setMediaItem or prepare fails.
                this.player.setMediaItem(MediaItem.fromUri(this.uri));
                this.player.prepare();
                this.player.setPlayWhenReady(true);
            } catch (Exception ignored) {}
        }
        return Unit.INSTANCE;
    }
}
