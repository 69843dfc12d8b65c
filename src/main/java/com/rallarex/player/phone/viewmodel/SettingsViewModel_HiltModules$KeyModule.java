/*
 * Registers SettingsViewModel's class in the Hilt key set of ActivityRetainedComponent, so Hilt's
 * factory knows to create it from the ViewModelComponent map rather than by default.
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
public final class SettingsViewModel_HiltModules$KeyModule {
  private SettingsViewModel_HiltModules$KeyModule() {}

  @Provides
  @IntoMap
  @LazyClassKey(SettingsViewModel.class)
  @HiltViewModelMap.KeySet
  public static boolean provide() {
    // The key alone is used; the value stays a constant true.
    return true;
  }
}
