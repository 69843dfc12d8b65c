package com.rallarex.player

import androidx.work.Configuration
import app.core.ErrorCodes
import app.core.ExpiryReminder
import app.core.LanguageManager
import app.core.ToastHelper
import app.helpers.PlayerUtils
import app.player.PlayerManager
import app.playlist.M3uCatalog
import coil.ImageLoader
import coil.ImageLoaderFactory
import coil.disk.DiskCache
import coil.memory.MemoryCache

/**
 * The application: builds the singleton component (BaseKiwoApp), hands the app context to the
 * singletons that read it, and serves Coil's image loader with its memory and disk caches.
 */
class KiwoApp : BaseKiwoApp(), ImageLoaderFactory, Configuration.Provider {

    override fun onCreate() {
        super.onCreate()
        LanguageManager.appContext = this
        ErrorCodes.appContext = this
        ToastHelper.appContext = this
        M3uCatalog.init(this)
        // The radio service plays through the app's one PlayerManager.
        PlayerUtils.playbackHolder = (generatedComponent() as ApplicationComponentImpl2).playerManagerProvider.get() as PlayerManager
        ExpiryReminder.scheduleExpiryReminderWork(this)
    }

    // WorkManager starts on first use from this configuration (the AARs' start-up providers are not merged).
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().build()

    @Suppress("UNCHECKED_CAST")
    override fun newImageLoader(): ImageLoader = ImageLoader.Builder(this)
        .memoryCache(KiwoAppSupplier(this, 0) as () -> MemoryCache?)
        .diskCache(KiwoAppSupplier(this, 1) as () -> DiskCache?)
        .build()

    companion object {
        @JvmStatic
        fun buildMemoryCache(app: KiwoApp): MemoryCache = MemoryCache.Builder(app).build()

        @JvmStatic
        fun buildDiskCache(app: KiwoApp): DiskCache =
            DiskCache.Builder().directory(app.cacheDir.resolve("image_cache")).build()
    }
}
