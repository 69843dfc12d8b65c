/*
 * Coroutine context element, keyed by CoroutineDefaults.KEY, that receives uncaught exceptions for
 * one image loader.
 */
package app.image;

import app.coroutines.CoroutineDefaults;
import app.coroutines.ExceptionHandler;

import kotlin.coroutines.CoroutineContext;
import sync.CoroutineElement;

public final class ImageLoaderExceptionHandler extends CoroutineElement implements ExceptionHandler {
    public final ImageLoaderImpl loader;

    public ImageLoaderExceptionHandler(ImageLoaderImpl imageLoaderImpl) {
        super(CoroutineDefaults.KEY);
        this.loader = imageLoaderImpl;
    }

    @Override // app.coroutines.ExceptionHandler
    public final void handleException(CoroutineContext coroutineContext, Throwable th) {
        this.loader.getClass();
    }
}
