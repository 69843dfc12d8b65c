package app.image.decode;

import T2.N_2;
import T2.v_2;

/**
 * A Source that captures the last exception that was thrown by the underlying Source.
 */
public final class ExceptionCapturingSource extends v_2 {
    /**
     * Null until a read fails. Later successful reads leave the old exception in place.
     */
    public Exception lastException;
    public ExceptionCapturingSource(N_2 delegate) { super(delegate); }

    @Override
    public final long read(T2.l_2 sink, long byteCount) {
        // Remember the failure so callers can inspect it later.
        try {
            return super.read(sink, byteCount);
        } catch (Exception e) {
            lastException = e;
            // Rethrown unchanged, so recording it never hides the failure from the caller.
            throw e;
        }
    }
}
