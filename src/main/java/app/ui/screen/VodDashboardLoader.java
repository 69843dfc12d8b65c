package app.ui.screen;

import com.rallarex.player.ui.viewmodel.VodViewModel;

/**
 * Coroutine body that asks the view model to load the slider and refresh the dashboard once each
 * time it is started.
 */
public final class VodDashboardLoader extends f2.j_2 implements q2.p {
    public final VodViewModel $viewModel;

    public VodDashboardLoader(VodViewModel vodViewModel, d2.d_2 continuation) {
        super(2, continuation);
        this.$viewModel = vodViewModel;
    }

    @Override
    public final d2.d_2 create(Object value, d2.d_2 completion) {
        // Every start gets a fresh instance bound to the new completion. The view model is the
        // only state carried over.
        final VodDashboardLoader vodDashboardLoader = new VodDashboardLoader(this.$viewModel, completion);
        return vodDashboardLoader;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((VodDashboardLoader) create((C2.M_2) coroutineScope, (d2.d_2) continuation)).invokeSuspend(Y1.L_2.a);
    }

    @Override
    public final Object invokeSuspend(Object coroutineSuspended) {
        e2.a_2 coroutineSingletons = e2.a_2.COROUTINE_SUSPENDED;
        androidx.work.impl.s_2.A(coroutineSuspended);
        // The slider load is requested before the dashboard refresh. Neither call takes a
        // continuation, so this body finishes without suspending.
        this.$viewModel.ensureSliderLoaded();
        this.$viewModel.refreshDashboard();
        return Y1.L_2.a;
    }
}
