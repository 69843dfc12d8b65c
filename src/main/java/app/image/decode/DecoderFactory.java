/*
 * Creates one SessionLoader per fetched source, passing it the source, the request options and
 * this factory's own Semaphore and OrientationPolicy, so every loader from one factory shares a
 * single permit pool.
 */
package app.image.decode;

import kotlinx.coroutines.sync.Semaphore;
import coil.fetch.SourceResult;
import coil.request.Options;

public final class DecoderFactory implements app.image.decode.SessionSource.Factory {
	
	/** Limits how many decodes run at the same time. */
	public final Semaphore options;
	public final app.image.decode.OrientationPolicy orientation;
	
	public DecoderFactory(int maxConcurrentBitmapLoads, app.image.decode.OrientationPolicy orientation) {
		this.orientation = orientation;
		// All maxConcurrentBitmapLoads permits start free; the library rejects a count below 1.
		this.options = kotlinx.coroutines.sync.SemaphoreKt.Semaphore(maxConcurrentBitmapLoads, 0);
	}
	@Override public final app.image.decode.SessionLoader create(SourceResult data, Options fromAll) {
		return new app.image.decode.SessionLoader(data.getSource(), fromAll, options, orientation);
	}
	/**
	 * Any two factories are equal whatever their permits or policy; hashCode matches this by
	 * hashing only the class.
	 */
	@Override public final boolean equals(Object other) { return other instanceof DecoderFactory; }
	@Override public final int hashCode() { return DecoderFactory.class.hashCode(); }
}
