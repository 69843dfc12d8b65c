/*
 * Adds this package's LiveTvViewModel class to the Hilt key set in ActivityRetainedComponent,
 * telling Hilt's factory to create it from the injected ViewModelComponent map.
 */
package com.rallarex.player.ui.viewmodel;

import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

@Module
@InstallIn(ActivityRetainedComponent.class)
public final class LiveTvViewModel_HiltModules$KeyModule {
  private LiveTvViewModel_HiltModules$KeyModule() {}

  @Provides
  @IntoMap
  @LazyClassKey(LiveTvViewModel.class)
  @HiltViewModelMap.KeySet
  public static boolean provide() {
    // The key is what Hilt uses; the value is always true.
    return true;
  }
}
