package app.image;

import base.Lazy;
import base.LazyImpl;
import base.LazyValue;

import android.content.Context;
import android.support.v4.media.session.h_2;

import app.image.decode.OrientationPolicy;
import app.playlist.SingletonProvider;

import image.model.RequestDefaults;
import image.request.Defaults;
import image.request.ImageOptions;

import kotlin.collections.B_2;

public final class ImageLoaderBuilder {
    public final Context context;
    public RequestDefaults defaults;
    public LazyImpl memoryCacheLazy;
    public LazyImpl diskCacheLazy;
    public LazyValue eventListener;
    public ImageOptions options;

    public ImageLoaderBuilder(Context context) {
        // Holds the application context, so the loader never keeps an activity alive.
        this.context = context.getApplicationContext();
        this.defaults = Defaults.REQUEST_DEFAULTS;
        this.memoryCacheLazy = null;
        this.diskCacheLazy = null;
        this.eventListener = null;
        this.options = new ImageOptions(true, true, true, 4, OrientationPolicy.RESPECT_PERFORMANCE);
    }

    /**
     * Each unset part falls back to a default. The memory cache uses ImageLoaderFactory kind 0,
     * the shared disk cache kind 1, and the event listener SingletonProvider(9).
     */
    public final ImageLoaderImpl build() {
        RequestDefaults defaults = this.defaults;
        LazyImpl memoryCacheLazy = this.memoryCacheLazy;
        if (memoryCacheLazy == null) {
            memoryCacheLazy = h_2.K(new ImageLoaderFactory(this, 0));
        }
        LazyImpl diskCacheLazy = this.diskCacheLazy;
        if (diskCacheLazy == null) {
            diskCacheLazy = h_2.K(new ImageLoaderFactory(this, 1));
        }
        Lazy eventListener = this.eventListener;
        if (eventListener == null) {
            eventListener = h_2.K(new SingletonProvider(9));
        }
        // All five component lists are the same empty instance, so the registry starts with no
        // components at all.
        B_2 emptyList = B_2.f;
        return new ImageLoaderImpl(this.context, defaults, memoryCacheLazy, diskCacheLazy, eventListener, new ComponentRegistry(emptyList, emptyList, emptyList, emptyList, emptyList), this.options);
    }
}
