/*
 * Registers HomeViewModel's class in the Hilt key set of ActivityRetainedComponent; Hilt's factory
 * checks this set to decide whether to create the ViewModel from the injected map.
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
public final class HomeViewModel_HiltModules$KeyModule {
  private HomeViewModel_HiltModules$KeyModule() {}

  @Provides
  @IntoMap
  @LazyClassKey(HomeViewModel.class)
  @HiltViewModelMap.KeySet
  public static boolean provide() {
    // The map is consulted for its keys, so the constant true carries no further information.
    return true;
  }
}
