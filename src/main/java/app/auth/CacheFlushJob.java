package app.auth;

import app.ui.actions.CastCacheStore;

/**
 * Clears the cast cache's tried set and then flushes the cache.
 */
public final class CacheFlushJob extends f2.j_2 implements q2.p {
    public final AuthRepository repo;

    public CacheFlushJob(AuthRepository authRepository, d2.d_2 continuation2) {
        super(2, continuation2);
        this.repo = authRepository;
    }

    @Override
    public final d2.d_2 create(Object scope, d2.d_2 continuation) {
        return new CacheFlushJob(this.repo, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object obj) {
        return ((CacheFlushJob) create((C2.M_2) scope, (d2.d_2) obj)).invokeSuspend(Y1.L_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        e2.a_2 coroutineSingletons = e2.a_2.COROUTINE_SUSPENDED;
        androidx.work.impl.s_2.A(obj);
        AuthRepository authRepo = this.repo;
        CastCacheStore pCastCache = authRepo.castCache;
        synchronized (pCastCache.lock) {
            // load runs before the check, so the tried set is inspected after the cache has been
            // loaded.
            pCastCache.load();
            if (!pCastCache.tried.isEmpty()) {
                pCastCache.tried.clear();
                // dirty marks the clear as a change to persist. It stays unchanged when the set
                // was already empty.
                pCastCache.dirty = true;
            }
        }
        authRepo.castCache.flushIfDue(true);
        return Y1.L_2.a;
    }
}
