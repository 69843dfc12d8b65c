/*
 * Adds LiveTvViewModel's class to the Hilt key set held in ActivityRetainedComponent, marking it
 * as a Hilt ViewModel so creation is routed to the ViewModelComponent map.
 */
package com.rallarex.player.phone.viewmodel;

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
    // What counts is that the key exists; every value returned here is true.
    return true;
  }
}
