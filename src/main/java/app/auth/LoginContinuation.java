/*
 * Saved-state frame for AuthRepository.loginDirect; a resume re-enters it with three null
 * arguments and this frame.
 */
package app.auth;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoginContinuation extends ContinuationImpl {
    public Object result;
    public AuthRepository repo;
    public int label;
    public String name;
    public final AuthRepository owner;

    public LoginContinuation(AuthRepository authRepository, ContinuationImpl continuation) {
        super(continuation);
        this.owner = authRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting only the sign bit turns label 1 into 0x80000001 and leaves the low bits
        // readable.
        this.label |= Integer.MIN_VALUE;
        return this.owner.loginDirect(null, null, null, this);
    }
}
