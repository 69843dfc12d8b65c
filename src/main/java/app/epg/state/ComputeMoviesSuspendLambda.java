/*
 * Coroutine body that runs VodViewModel.computeMovies for a fixed listener state and returns its
 * result. invoke builds a fresh instance through create, which shares viewModel and listener, and
 * then runs invokeSuspend on that instance once. The body has no suspension point, so the result
 * comes back from that same call.
 */
package app.epg.state;

import kotlin.ResultKt;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import com.rallarex.player.phone.viewmodel.VodViewModel;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class ComputeMoviesSuspendLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final VodViewModel viewModel;
    public final VodUiState listener;

    public ComputeMoviesSuspendLambda(VodViewModel model, VodUiState listener, Continuation continuation) {
        super(2, continuation);
        this.viewModel = model;
        this.listener = listener;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ComputeMoviesSuspendLambda(this.viewModel, this.listener, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        return ((ComputeMoviesSuspendLambda) create(coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object obj = CoroutineSingletons.COROUTINE_SUSPENDED;
        // If the resumed result holds a failure, it is rethrown here before computeMovies is
        // reached.
        ResultKt.throwOnFailure(result);
        return this.viewModel.computeMovies(this.listener);
    }
}
