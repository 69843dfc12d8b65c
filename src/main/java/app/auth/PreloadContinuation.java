/*
 * Continuation state object for AuthRepository.preloadContent. invokeSuspend stores the incoming
 * value in result, sets the sign bit of stateBits and re-enters preloadContent with null, false
 * and this object. repo, block, mutex and force are not touched here.
 */
package app.auth;

public final class PreloadContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final AuthRepository repo2;
    public AuthRepository repo;
    public int stateBits;
    public kotlin.jvm.functions.Function2 block;
    public kotlinx.coroutines.sync.Mutex mutex;
    public boolean force;
    public Object result;

    public PreloadContinuation(AuthRepository authRepository, kotlin.coroutines.jvm.internal.ContinuationImpl continuation2) {
        super(continuation2);
        this.repo2 = authRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.stateBits |= Integer.MIN_VALUE;
        return this.repo2.preloadContent(null, false, this);
    }
}
