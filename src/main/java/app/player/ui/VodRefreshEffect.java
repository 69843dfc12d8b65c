/*
 * Coroutine body that calls ensureSliderLoaded and then refreshDashboard on the VOD view model
 * each time it runs. invoke creates a fresh instance bound to the same view model and runs its
 * body once. The body never suspends, so both calls happen before invoke returns.
 */
package app.player.ui;

import com.rallarex.player.phone.viewmodel.VodViewModel;

import kotlin.ResultKt;

import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Makes sure the slider is loaded and refreshes the dashboard.
 */
public final class VodRefreshEffect extends SuspendLambda implements Function2<Object, Object, Object>
{
    public final VodViewModel viewModel;

    @Override
    public Continuation create(Object obj, Continuation continuation) {
        return new VodRefreshEffect(viewModel, continuation);
    }

    @Override
    public Object invoke(Object obj, Object obj1) {
        VodRefreshEffect effect = (VodRefreshEffect) create((CoroutineScope)obj, (Continuation)obj1);
        Unit unit = Unit.INSTANCE;
        effect.invokeSuspend(unit);
        return unit;
    }

    @Override
    public Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);


        // The slider call comes first, so refreshDashboard only starts after ensureSliderLoaded
        // returns.
        viewModel.ensureSliderLoaded();
        viewModel.refreshDashboard();

        return Unit.INSTANCE;


    }

    /**
     * Arity 2 matches the scope and continuation pair passed to invoke.
     */
    public VodRefreshEffect(VodViewModel viewModel, Continuation completion) {
        super(2, completion);
        this.viewModel = viewModel;
    }

}
