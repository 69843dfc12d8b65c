/*
 * Coroutine body that drops the cast store's tried set and then persists the store through
 * flushIfDue(true). It does no suspending work and returns Unit.
 */
package app.auth;

import app.ui.actions.CastCacheStore;

public final class CacheFlushJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final AuthRepository repo;

    public CacheFlushJob(AuthRepository authRepository, kotlin.coroutines.Continuation continuation2) {
        super(2, continuation2);
        this.repo = authRepository;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object scope, kotlin.coroutines.Continuation continuation) {
        return new CacheFlushJob(this.repo, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object obj) {
        return ((CacheFlushJob) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) obj)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        AuthRepository authRepo = this.repo;
        CastCacheStore pCastCache = authRepo.castCache;
        synchronized (pCastCache.lock) {
            // load runs first so that tried reflects the stored contents before it is cleared.
            // dirty is only raised when there was something to drop, so an empty tried set leaves
            // the flag as it was.
            pCastCache.load();
            if (!pCastCache.tried.isEmpty()) {
                pCastCache.tried.clear();
                pCastCache.dirty = true;
            }
        }
        // This runs after the lock is released, and it runs whether or not dirty was set above.
        authRepo.castCache.flushIfDue(true);
        return kotlin.Unit.INSTANCE;
    }
}
