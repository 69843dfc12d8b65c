/*
 * Coroutine body that asks the repository's cast cache to flush via flushIfDue(true) and completes
 * with Unit whether or not the flush worked. create records the scope it receives in session, and
 * invokeSuspend reads it back as a CoroutineScope.
 */
package app.auth;

/**
 * Flushes pending cast cache changes. Any failure is caught here and passed to
 * kotlin.ResultKt.createFailure.
 */
public final class CastIndexPersistJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public Object session;
    public final AuthRepository repo;

    public CastIndexPersistJob(AuthRepository authRepository, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.repo = authRepository;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object scope, kotlin.coroutines.Continuation continuation) {
        CastIndexPersistJob castIndexPersistJob = new CastIndexPersistJob(this.repo, continuation);
        // The scope is kept on the new instance because invokeSuspend only receives the resume
        // value, not the scope.
        castIndexPersistJob.session = scope;
        return castIndexPersistJob;
    }

    @Override
    public final Object invoke(Object scope, Object obj) {
        return ((CastIndexPersistJob) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) obj)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        // This cast throws ClassCastException if create was handed something other than a
        // CoroutineScope. invoke always casts to CoroutineScope before calling create.
        kotlinx.coroutines.CoroutineScope pServerSession = (kotlinx.coroutines.CoroutineScope) this.session;
        AuthRepository pStateRepoCast = this.repo;
        // The try covers only the flush. Because it catches Throwable, even Errors raised by the
        // flush stop here instead of propagating.
        try {
            // Flush pending cast cache changes
            pStateRepoCast.castCache.flushIfDue(true);
        } catch (Throwable error) {
            kotlin.ResultKt.createFailure(error);
        }
        return kotlin.Unit.INSTANCE;
    }
}
