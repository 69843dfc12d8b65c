/*
 * Adds VodViewModel's class to the Hilt key set in ActivityRetainedComponent, which routes its
 * creation through the ViewModelComponent map instead of the default factory.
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
public final class VodViewModel_HiltModules$KeyModule {
  private VodViewModel_HiltModules$KeyModule() {}

  @Provides
  @IntoMap
  @LazyClassKey(VodViewModel.class)
  @HiltViewModelMap.KeySet
  public static boolean provide() {
    // Presence of the key is what matters; the value is always true.
    return true;
  }
}
