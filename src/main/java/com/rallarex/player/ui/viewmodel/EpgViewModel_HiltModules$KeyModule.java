/*
 * Adds this package's EpgViewModel class to the Hilt key set in ActivityRetainedComponent; its key
 * differs from the phone package EpgViewModel, so both register separately.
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
public final class EpgViewModel_HiltModules$KeyModule {
  private EpgViewModel_HiltModules$KeyModule() {}

  @Provides
  @IntoMap
  @LazyClassKey(EpgViewModel.class)
  @HiltViewModelMap.KeySet
  public static boolean provide() {
    // The key's presence is what counts; the value is always true.
    return true;
  }
}
