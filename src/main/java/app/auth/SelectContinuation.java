/*
 * Saved-state frame for AddressResolver.selectAddress; it keeps a resolver and an index, and a
 * resume re-enters with 0, two nulls and this frame.
 */
package app.auth;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SelectContinuation extends ContinuationImpl {
    public AddressResolver resolver;
    public int index;
    public Object result;
    public int label;
    public final AddressResolver owner;

    public SelectContinuation(AddressResolver addressResolver, ContinuationImpl continuation) {
        super(continuation);
        this.owner = addressResolver;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Only the sign bit changes, so label 1 becomes 0x80000001.
        this.label |= Integer.MIN_VALUE;
        return this.owner.selectAddress(0, null, null, this);
    }
}
