/*
 * Suspend lambda that ends the current session: it cancels any running preload job, calls
 * logout(false) on the repository, then posts its userId to the notice flow only if that flow
 * holds no notice yet. It completes in one call, with no suspension point.
 */
package app.auth;

import kotlinx.coroutines.Job;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class ClearSessionLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AuthRepository repo;
    public final String userId;

    public ClearSessionLambda(AuthRepository authRepository, String str, Continuation continuation) {
        super(2, continuation);
        this.repo = authRepository;
        this.userId = str;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ClearSessionLambda(this.repo, this.userId, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((ClearSessionLambda) create(obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        Job cancellableJob = this.repo.preloadJob;
        // The preload job may never have started, so a null job is simply skipped.
        if (cancellableJob != null) {
            cancellableJob.cancel(null);
        }
        this.repo.logout(false);
        MutableStateFlow mutableStateFlow2 = this.repo.getNotice();
        String str = this.userId;
        // compareAndSet(null, userId) writes only over null: if the notice already holds "A", it
        // keeps "A" and the new value is dropped.
        mutableStateFlow2.compareAndSet(null, str);
        return Unit.INSTANCE;
    }
}
