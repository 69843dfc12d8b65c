/*
 * Coroutine body that turns fullscreen on in the live TV view model only when three conditions
 * hold at the moment it runs. The visibility state must be true, a stream id must be playing, and
 * the UI state must not already be fullscreen. create copies the view model and both states into a
 * new instance, and invoke runs that instance's body once without suspending.
 */
package app.player.ui;

import androidx.compose.runtime.State;

import com.rallarex.player.phone.viewmodel.LiveTvViewModel;

import kotlin.ResultKt;

import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.epg.state.LiveTvUiState;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Switches to fullscreen when visible and a stream is playing but not yet fullscreen.
 */
public final class FullscreenCheckEffect extends SuspendLambda implements Function2<Object, Object, Object>
{
    public final LiveTvViewModel viewModel;

    public final State isVisibleState;

    public final State playerStateHolder;

    @Override
    public Continuation create(Object obj, Continuation continuation)
    {
        return new FullscreenCheckEffect(viewModel, isVisibleState, playerStateHolder, continuation);
    }

    @Override
    public Object invoke(Object obj, Object obj1)
    {
        FullscreenCheckEffect effect = (FullscreenCheckEffect) create((CoroutineScope)obj, (Continuation)obj1);
        Unit unit = Unit.INSTANCE;
        effect.invokeSuspend(unit);
        return unit;
    }

    @Override
    public Object invokeSuspend(Object result)
    {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);

        // The state value is unboxed, so it must hold a non-null Boolean.
        if ((Boolean) isVisibleState.getValue()) {

            // A null playing stream id means nothing is playing, and then no switch happens.
            if (((LiveTvUiState) playerStateHolder.getValue()).getPlayingStreamId() != null)
            {
                // setFullscreen(true) is only called when the state does not already report
                // fullscreen.
                if (!((LiveTvUiState) playerStateHolder.getValue()).isFullscreen())
                {
                    viewModel.setFullscreen(true);
                }
            }
        }
        return Unit.INSTANCE;
    }


    /**
     * The parameter state becomes isVisibleState and state2 becomes playerStateHolder.
     */
    public FullscreenCheckEffect(LiveTvViewModel viewModel, State state, State state2, Continuation completion)
    {
        super(2, completion);
        this.viewModel = viewModel;
        this.isVisibleState = state;
        this.playerStateHolder = state2;
    }

}
