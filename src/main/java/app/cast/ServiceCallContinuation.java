/*
 * Continuation for CastManager.awaitPlayback. On resume it stores the delivered value in result,
 * then re-enters awaitPlayback with itself as the last argument and null, false or 0 for the
 * others.
 */
package app.cast;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ServiceCallContinuation extends ContinuationImpl {
    public AvTransportClient L$0;
    public long J$0;
    public int I$0;
    public Object result;
    public int label;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // OR-ing sets only the sign bit and keeps the lower bits of label.
        this.label |= 0x80000000;
        CastManager instance = CastManager.INSTANCE;
        // Resumes the suspended call with the state kept in this continuation.
        return CastManager.awaitPlayback(null, null, null, false, 0L, this);
    }

    public ServiceCallContinuation(Continuation continuation) {
        super(continuation);
    }
}
