/*
 * Coroutine body that adds one key/value pair to the repository's cast cache and writes it out
 * straight away. The pair and the repository come in through the constructor, and create copies
 * them into each new instance.
 */
package app.auth;

import android.util.Log;

import app.ui.actions.CastCacheStore;

public final class CastIndexMergeJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final String key;
    public final AuthRepository repo;
    public final String value;

    public CastIndexMergeJob(AuthRepository authRepository, String str, String str2, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.repo = authRepository;
        this.key = str;
        this.value = str2;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object scope, kotlin.coroutines.Continuation continuation) {
        return new CastIndexMergeJob(this.repo, this.key, this.value, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object obj) {
        return ((CastIndexMergeJob) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) obj)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        AuthRepository authRepo = this.repo;
        try {
            // Merge the single entry into the cast cache, then flush it
            CastCacheStore pRuntimeCache = authRepo.castCache;
            // The entry goes in as a one-element map, with an empty set as the second argument.
            // flushIfDue(true) runs only if merge did not throw.
            pRuntimeCache.merge(
                kotlin.collections.MapsKt.mapOf(new kotlin.Pair(this.key, this.value)),
                kotlin.collections.SetsKt.emptySet());
            authRepo.castCache.flushIfDue(true);
        } catch (Exception error) {
            Log.e("AuthRepo", "Failed to persist mergeIntoCastIndex", error);
        }
        return kotlin.Unit.INSTANCE;
    }
}
