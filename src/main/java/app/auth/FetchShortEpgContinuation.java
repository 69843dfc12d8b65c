/*
 * Continuation state object for AuthRepository.fetchShortEpg. On resume it stores the incoming
 * value in result, sets the sign bit of stateBits and calls fetchShortEpg again with null and this
 * object. repository and label are not set here.
 */
package app.auth;

public final class FetchShortEpgContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final AuthRepository repo;
    public int stateBits;
    public AuthRepository repository;
    public String label;
    public Object result;

    public FetchShortEpgContinuation(AuthRepository repo, kotlin.coroutines.jvm.internal.ContinuationImpl continuation2) {
        super(continuation2);
        this.repo = repo;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.stateBits |= Integer.MIN_VALUE;
        return this.repo.fetchShortEpg(null, this);
    }
}
