/*
 * Coroutine body that passes a composable, or null, to the held content callback, depending on
 * whether the VOD state has a playing episode. invoke makes a fresh instance and runs it at once
 * without suspending.
 */
package app.ui.screen;

import androidx.compose.runtime.State;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import com.rallarex.player.ui.viewmodel.VodViewModel;

import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import app.vod.VodUiState;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;

public final class VodDetailContent extends SuspendLambda implements Function2<Object, Object, Object> {
    public final VodViewModel viewModel;
    public final Function1 content;
    public final androidx.compose.runtime.State uiState;

    public VodDetailContent(Function1 function1, androidx.compose.runtime.State state, VodViewModel vodViewModel, Continuation continuation) {
        super(2, continuation);
        this.content = function1;
        this.uiState = state;
        this.viewModel = vodViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The new instance shares the same callback, state and view model, so the state is read at
        // run time.
        return new VodDetailContent(this.content, this.uiState, this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        VodDetailContent vodDetailContent = (VodDetailContent) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        vodDetailContent.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // A non-null episode yields a new tracked composable lambda wrapping VodTabLambda with the
        // view model and 1. A fresh instance is built on every run.
        if (((VodUiState) this.uiState.getValue()).getPlayingEpisode() != null) {
            this.content.invoke(ComposableLambdaKt.composableLambdaInstance(-1195090035, true, new VodTabLambda(this.viewModel, 1)));
        } else {
            // With no episode, the callback receives null, so it must accept a null argument.
            this.content.invoke(null);
        }
        return Unit.INSTANCE;
    }
}
