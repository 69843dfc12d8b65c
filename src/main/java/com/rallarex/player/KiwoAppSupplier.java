/*
 * Supplies one of two caches from KiwoApp as a Kotlin Function0: id 0 calls buildMemoryCache and
 * any other id calls buildDiskCache, on every invoke().
 */
package com.rallarex.player;

public final class KiwoAppSupplier implements kotlin.jvm.functions.Function0 {
  public final int id;
  public final KiwoApp app;

  public KiwoAppSupplier(KiwoApp app, int id) {
    this.app = app;this.id = id;
  }

  @Override
  public final Object invoke() {
    Object cache;
    switch (id) {
      case 0:
      cache = KiwoApp.buildMemoryCache(app);
      break;

      default:
      cache = KiwoApp.buildDiskCache(app);
    }
    return cache;
  }
}
