/*
 * Collects image loader settings and assembles an ImageLoaderImpl from them. The context is
 * narrowed to the application context. The cache and event-listener slots start null, so build()
 * fills them with lazy defaults, and no cache is made until its lazy is first read.
 */
package app.image;

import base.Lazy;
import base.LazyImpl;
import base.LazyValue;

import android.content.Context;
import kotlin.LazyKt;

import app.image.decode.OrientationPolicy;
import app.playlist.SingletonProvider;

import coil.request.DefaultRequestOptions;
import image.request.Defaults;
import image.request.ImageOptions;

import kotlin.collections.CollectionsKt;

public final class ImageLoaderBuilder {
    public final Context context;
    public DefaultRequestOptions defaults;
    public LazyImpl memoryCacheLazy;
    public LazyImpl diskCacheLazy;
    public LazyValue eventListener;
    public ImageOptions options;

    public ImageLoaderBuilder(Context context) {
        this.context = context.getApplicationContext();
        this.defaults = Defaults.REQUEST_DEFAULTS;
        this.memoryCacheLazy = null;
        this.diskCacheLazy = null;
        this.eventListener = null;
        this.options = new ImageOptions(true, true, true, 4, OrientationPolicy.RESPECT_PERFORMANCE);
    }

    public final ImageLoaderImpl build() {
        DefaultRequestOptions defaults = this.defaults;
        LazyImpl memoryCacheLazy = this.memoryCacheLazy;
        // A null slot gets a lazy whose ImageLoaderFactory of kind 0 builds the memory cache. Kind
        // 1, below, builds or reuses the shared disk cache.
        if (memoryCacheLazy == null) {
            memoryCacheLazy = LazyKt.lazy(new ImageLoaderFactory(this, 0));
        }
        LazyImpl diskCacheLazy = this.diskCacheLazy;
        if (diskCacheLazy == null) {
            diskCacheLazy = LazyKt.lazy(new ImageLoaderFactory(this, 1));
        }
        Lazy eventListener = this.eventListener;
        if (eventListener == null) {
            eventListener = LazyKt.lazy(new SingletonProvider(9));
        }
        // One empty list fills all five component slots, so the loader starts with no custom
        // components.
        java.util.List emptyList = CollectionsKt.emptyList();
        return new ImageLoaderImpl(this.context, defaults, memoryCacheLazy, diskCacheLazy, eventListener, new ComponentRegistry(emptyList, emptyList, emptyList, emptyList, emptyList), this.options);
    }
}
