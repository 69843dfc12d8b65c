/*
 * Registers this package's HomeViewModel class in the Hilt key set of ActivityRetainedComponent,
 * so Hilt's factory creates it through the ViewModelComponent map.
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
public final class HomeViewModel_HiltModules$KeyModule {
  private HomeViewModel_HiltModules$KeyModule() {}

  @Provides
  @IntoMap
  @LazyClassKey(HomeViewModel.class)
  @HiltViewModelMap.KeySet
  public static boolean provide() {
    // Only the presence of the key matters; the value is a constant true.
    return true;
  }
}
