package app.image.decode;

import L2.i_2;

public final class DecodeContinuation extends f2.c_2 {
	public Object savedValue;
	public Object rawResult;
	public final app.image.decode.SessionLoader decoder;
	public i_2 decodeOptions;
	/* The high bit marks that a result has been delivered. */
	public int resultFlags;
	public DecodeContinuation(app.image.decode.SessionLoader decoder, f2.c_2 completion) {
		super(completion);
		this.decoder = decoder;
	}
	@Override public final Object invokeSuspend(Object result) {
		// The result is stored before load runs again, so load can read it from this object.
		this.rawResult = result;
		// 0x80000000 is the sign bit. Once it is set the flags read as negative, and the lower
		// bits are left untouched.
		this.resultFlags = this.resultFlags | 0x80000000;
		return decoder.load(this);
	}
}
