/*
 * Continuation that carries the working values of ImageLoaderImpl.execute across suspensions: the
 * incoming data, the bitmap, the request key, the request and its state.
 */
package app.image;

import android.graphics.Bitmap;

import coil.request.ImageRequest;
import image.model.RequestKey;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CacheSuspendLambda extends ContinuationImpl {
    public Object data;
    public ImageLoaderImpl imageLoader;
    public Bitmap bitmap;
    public RequestKey requestKey;
    public ImageRequest request;
    public RequestState result;
    public int label;
    public final ImageLoaderImpl loader;

    public CacheSuspendLambda(ImageLoaderImpl imageLoaderImpl, ContinuationImpl continuation) {
        super(continuation);
        this.loader = imageLoaderImpl;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.data = obj;
        // Marks the sign bit of label, then re-enters execute with placeholder arguments and this
        // object as its continuation.
        this.label |= Integer.MIN_VALUE;
        return ImageLoaderImpl.execute(this.loader, null, 0, this);
    }
}
