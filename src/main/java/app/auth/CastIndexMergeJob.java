package app.auth;

import android.util.Log;

import app.ui.actions.CastCacheStore;

/**
 * Adds one key/value pair to the cast cache and flushes it. Errors are logged, never thrown.
 */
public final class CastIndexMergeJob extends f2.j_2 implements q2.p {
    public final String key;
    public final AuthRepository repo;
    public final String value;

    public CastIndexMergeJob(AuthRepository authRepository, String str, String str2, d2.d_2 continuation) {
        super(2, continuation);
        this.repo = authRepository;
        this.key = str;
        this.value = str2;
    }

    @Override
    public final d2.d_2 create(Object scope, d2.d_2 continuation) {
        return new CastIndexMergeJob(this.repo, this.key, this.value, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object obj) {
        return ((CastIndexMergeJob) create((C2.M_2) scope, (d2.d_2) obj)).invokeSuspend(Y1.L_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        e2.a_2 coroutineSingletons = e2.a_2.COROUTINE_SUSPENDED;
        androidx.work.impl.s_2.A(obj);
        AuthRepository authRepo = this.repo;
        try {
            // Merge the single entry into the cast cache, then flush it
            CastCacheStore pRuntimeCache = authRepo.castCache;
            pRuntimeCache.merge(
                kotlin.collections.I_2.y(new Y1.w_2(this.key, this.value)),
                kotlin.collections.D_2.f);
            // The flush runs right after the merge, so this job persists the new entry itself.
            authRepo.castCache.flushIfDue(true);
        } catch (Exception error) {
            Log.e("AuthRepo", "Failed to persist mergeIntoCastIndex", error);
        }
        return Y1.L_2.a;
    }
}
