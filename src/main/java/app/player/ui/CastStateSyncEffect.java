/*
 * A suspend lambda that copies an observed cast state into a mutable slot. create builds a fresh
 * instance around a new continuation with the same three captured references. invoke creates one
 * and runs its body at once, and the body finishes without suspending. resumeAfterCast runs only
 * on the change from a held cast to none, so later runs that see null in both states do nothing.
 */
package app.player.ui;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import kotlin.ResultKt;
import app.cast.CastState;
import com.rallarex.player.phone.viewmodel.LiveTvViewModel;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

// Copies a non-null cast state into activeCast; when it turns null while activeCast is set,
// clears activeCast and lets the view model resume after casting.
public final class CastStateSyncEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final LiveTvViewModel viewModel;
    public final State castState;
    public final MutableState activeCast;

    public CastStateSyncEffect(LiveTvViewModel viewModel, State castState, MutableState activeCast, Continuation completion) {
        super(2, completion);
        this.viewModel = viewModel;
        this.castState = castState;
        this.activeCast = activeCast;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new CastStateSyncEffect(viewModel, castState, activeCast, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((CastStateSyncEffect) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons.COROUTINE_SUSPENDED.getClass();
        // Rethrows when the coroutine was resumed with a failure, so the sync runs only on a
        // normal start.
        ResultKt.throwOnFailure($result);

        CastState state = (CastState) castState.getValue();
        if (state != null) {
            activeCast.setValue(state);
        } else if (((CastState) activeCast.getValue()) != null) {
            activeCast.setValue(null);
            viewModel.resumeAfterCast();
        }

        return Unit.INSTANCE;
    }
}
