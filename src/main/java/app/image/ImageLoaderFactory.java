/*
 * Deferred factory for an image loader's caches, selected by kind. Kind 0 builds a memory cache
 * from the builder's context. Any other kind returns the disk cache held in
 * SingletonHolder.instance. That cache is created under SingletonHolder.LOCK only while the field
 * is null and then stored there, so later builders reuse the same object.
 */
package app.image;

import app.cast.MediaParser;
import app.imagecache.MemoryCacheBuilder;
import app.io.HttpUrl2;

import android.content.Context;
import android.graphics.Bitmap;

import kotlin.jvm.functions.Function0;

import coil.disk.DiskCache;
import image.request.ImageUtils;
import image.request.SingletonHolder;

import kotlin.io.FilesKt;

import java.io.File;

public final class ImageLoaderFactory implements Function0 {
    public final int kind;
    public final ImageLoaderBuilder builder;

    public ImageLoaderFactory(ImageLoaderBuilder imageLoaderBuilder, int i) {
        this.kind = i;
        this.builder = imageLoaderBuilder;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return new MemoryCacheBuilder(this.builder.context).build();
            default:
                ImageLoaderBuilder imageLoaderBuilder = this.builder;
                Context context = imageLoaderBuilder.context;
                // The lock makes the null check and the store one step, so two loaders built at
                // the same time cannot each create a disk cache.
                synchronized (SingletonHolder.LOCK) {
                    DiskCache diskCache = SingletonHolder.instance;
                    if (diskCache == null) {
                        DiskCache.Builder diskCacheBuilder = new DiskCache.Builder();
                        Bitmap.Config config = ImageUtils.defaultBitmapConfig;
                        File cacheDir = context.getCacheDir();
                        // With no cache directory there is nowhere to keep the files, so this
                        // throws instead of building a cache.
                        if (cacheDir == null) {
                            throw new IllegalStateException("cacheDir == null");
                        }
                        cacheDir.mkdirs();
                        // Cache files go in an image_cache folder under the app's cache directory.
                        File resolve = FilesKt.resolve(cacheDir, "image_cache");
                        String str = HttpUrl2.SEPARATOR;
                        diskCacheBuilder.directory(resolve);
                        diskCache = diskCacheBuilder.build();
                        SingletonHolder.instance = diskCache;
                    }
                    return diskCache;
                }
        }
    }
}
