/*
 * Continuation state object for AuthRepository.refreshEpgIndex. On resume it stores the incoming
 * value in result, sets the sign bit of stateBits and calls refreshEpgIndex(false, this).
 * cachedRepo and params are not touched here.
 */
package app.auth;

import java.util.LinkedHashMap;

public final class RefreshEpgIndexContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public AuthRepository cachedRepo;
    public final AuthRepository repo;
    public int stateBits;
    public LinkedHashMap params;
    public Object result;

    public RefreshEpgIndexContinuation(AuthRepository repo, kotlin.coroutines.jvm.internal.ContinuationImpl continuation2) {
        super(continuation2);
        this.repo = repo;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.stateBits |= Integer.MIN_VALUE;
        return this.repo.refreshEpgIndex(false, this);
    }
}
