/*
 * Coroutine body that, on each launch, calls ensureSliderLoaded and then refreshDashboard on the
 * captured view model, completing with Unit without suspending. create and invoke build a fresh
 * copy holding the same view model for every run.
 */
package app.ui.screen;

import com.rallarex.player.ui.viewmodel.VodViewModel;

public final class VodDashboardLoader extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final VodViewModel $viewModel;

    public VodDashboardLoader(VodViewModel vodViewModel, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.$viewModel = vodViewModel;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        final VodDashboardLoader vodDashboardLoader = new VodDashboardLoader(this.$viewModel, completion);
        return vodDashboardLoader;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((VodDashboardLoader) create((kotlinx.coroutines.CoroutineScope) coroutineScope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object coroutineSuspended) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failed incoming result before either view model call is made.
        kotlin.ResultKt.throwOnFailure(coroutineSuspended);
        // The two calls always run in this order. A throw from ensureSliderLoaded skips the
        // refresh and fails the coroutine.
        this.$viewModel.ensureSliderLoaded();
        this.$viewModel.refreshDashboard();
        return kotlin.Unit.INSTANCE;
    }
}
