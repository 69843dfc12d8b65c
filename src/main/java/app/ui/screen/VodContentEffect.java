/*
 * Coroutine body that passes a composable, or null, to the held content callback, depending on
 * whether the VOD state has a playing movie. invoke makes a fresh instance and runs it to
 * completion at once, since nothing suspends.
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

public final class VodContentEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final VodViewModel viewModel;
    public final Function1 content;
    public final androidx.compose.runtime.State uiState;

    public VodContentEffect(Function1 function1, androidx.compose.runtime.State state, VodViewModel vodViewModel, Continuation continuation) {
        super(2, continuation);
        this.content = function1;
        this.uiState = state;
        this.viewModel = vodViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The copy shares the same callback, state and view model, so it reads the state as it is
        // when it runs.
        return new VodContentEffect(this.content, this.uiState, this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        VodContentEffect vodContentEffect = (VodContentEffect) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        vodContentEffect.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // A non-null movie yields a new tracked composable lambda wrapping VodTabLambda with the
        // view model and 0. Each run builds a new instance rather than reusing one.
        if (((VodUiState) this.uiState.getValue()).getPlayingMovie() != null) {
            this.content.invoke(ComposableLambdaKt.composableLambdaInstance(-998606347, true, new VodTabLambda(this.viewModel, 0)));
        } else {
            // With no movie, the callback receives null, so it must accept a null argument.
            this.content.invoke(null);
        }
        return Unit.INSTANCE;
    }
}
