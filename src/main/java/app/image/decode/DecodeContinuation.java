/*
 * Continuation used by SessionLoader.load: on resume, invokeSuspend records the result, sets the
 * delivered bit in resultFlags and calls load again with itself.
 */
package app.image.decode;

import kotlinx.coroutines.sync.Semaphore;

public final class DecodeContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
	public Object savedValue;
	public Object rawResult;
	public final app.image.decode.SessionLoader decoder;
	public Semaphore decodeOptions;
	/* The high bit marks that a result has been delivered. */
	public int resultFlags;
	public DecodeContinuation(app.image.decode.SessionLoader decoder, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
		super(completion);
		this.decoder = decoder;
	}
	@Override public final Object invokeSuspend(Object result) {
		// Stored before load runs, so it is already in place when load receives this object.
		this.rawResult = result;
		this.resultFlags = this.resultFlags | 0x80000000;
		return decoder.load(this);
	}
}
