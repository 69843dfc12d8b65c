/*
 * Suspend lambda of two arguments that calls AuthRepository.mergeStoredCastExtras on its
 * repository and returns Unit. It has no suspension point, so one invokeSuspend call runs it to
 * the end.
 */
package app.auth;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class ClearRepoLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AuthRepository repo;

    public ClearRepoLambda(AuthRepository authRepository, Continuation continuation) {
        super(2, continuation);
        this.repo = authRepository;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ClearRepoLambda(this.repo, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        // The first argument is ignored: create copies only the repository, and the new instance
        // is started with Unit.
        return ((ClearRepoLambda) create(obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume value is rethrown here, so the merge runs only on a successful start.
        ResultKt.throwOnFailure(obj);
        AuthRepository.mergeStoredCastExtras(this.repo);
        return Unit.INSTANCE;
    }
}
