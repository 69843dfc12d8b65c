package app.image.decode;

import okio.ForwardingSource;
import okio.Source;

/**
 * A Source that captures the last exception that was thrown by the underlying Source.
 */
public final class ExceptionCapturingSource extends ForwardingSource {
    /**
     * Null until a read fails. Later successful reads leave the old exception in place.
     */
    public Exception lastException;
    public ExceptionCapturingSource(Source delegate) { super(delegate); }

    @Override
    public final long read(okio.Buffer sink, long byteCount) throws java.io.IOException {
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
