/*
 * Saved-state frame for the static AuthRepository.refreshSelectedStreamInfo; on resume it
 * re-enters that method with the owner, 0 and itself.
 */
package app.auth;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CategoryContinuation extends ContinuationImpl {
    public Object result;
    public AuthRepository repo;
    public int label;
    public int step;
    public final AuthRepository owner;

    public CategoryContinuation(AuthRepository authRepository, ContinuationImpl continuation) {
        super(continuation);
        this.owner = authRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Only the sign bit is set here; a label of 2 becomes 0x80000002, with the low bits
        // unchanged.
        this.label |= Integer.MIN_VALUE;
        return AuthRepository.refreshSelectedStreamInfo(this.owner, 0, this);
    }
}
