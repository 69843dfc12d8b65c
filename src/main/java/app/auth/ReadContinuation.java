/*
 * Saved-state frame for XtreamRepository.authenticate; it also keeps a name, and a resume
 * re-enters with three nulls and this frame.
 */
package app.auth;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ReadContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public XtreamRepository repo;
    public String name;
    public final XtreamRepository owner;

    public ReadContinuation(XtreamRepository xtreamRepository, ContinuationImpl continuation) {
        super(continuation);
        this.owner = xtreamRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Only the sign bit is added, and the low bits of label are preserved.
        this.label |= Integer.MIN_VALUE;
        return this.owner.authenticate(null, null, null, this);
    }
}
