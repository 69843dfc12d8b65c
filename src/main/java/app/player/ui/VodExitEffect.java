/*
 * Coroutine body that reacts to a change of the current index by stopping VOD playback and leaving
 * live-TV fullscreen. It compares the observed index with the last one it handled, kept in
 * lastIndex, and sets playbackStopped to true after acting. Each run builds a fresh instance
 * through create and completes without suspending.
 */
package app.player.ui;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import kotlinx.coroutines.CoroutineScope;
import com.rallarex.player.phone.viewmodel.LiveTvViewModel;
import com.rallarex.player.phone.viewmodel.VodViewModel;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class VodExitEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final VodViewModel vodViewModel;
    public final LiveTvViewModel liveTvViewModel;
    /**
     * This is read as a Number on each run, so it must hold a Number, and so must lastIndex.
     */
    public final State currentIndex;
    public final MutableState lastIndex;
    /**
     * This class only ever sets it to true and never resets it.
     */
    public final MutableState playbackStopped;

    public VodExitEffect(VodViewModel vodViewModel, LiveTvViewModel liveTvViewModel, State state, MutableState mutableState, MutableState mutableState2, Continuation continuation) {
        super(2, continuation);
        this.vodViewModel = vodViewModel;
        this.liveTvViewModel = liveTvViewModel;
        this.currentIndex = state;
        this.lastIndex = mutableState;
        this.playbackStopped = mutableState2;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new VodExitEffect(this.vodViewModel, this.liveTvViewModel, this.currentIndex, this.lastIndex, this.playbackStopped, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((VodExitEffect) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        // When the selected index changes, stop any running playback and leave fullscreen.
        if (((Number) this.currentIndex.getValue()).intValue() != ((Number) this.lastIndex.getValue()).intValue()) {
            // lastIndex is updated first, so a rerun with the same index does nothing. For
            // example, with last 0 and current 3, playback stops once and last is left at 3.
            this.lastIndex.setValue(Integer.valueOf(((Number) this.currentIndex.getValue()).intValue()));
            // Both stop calls run regardless of which kind of item was playing.
            this.vodViewModel.stopMovie();
            this.vodViewModel.stopEpisode();
            this.liveTvViewModel.exitFullscreen();
            this.playbackStopped.setValue(Boolean.TRUE);
        }
        return Unit.INSTANCE;
    }
}
