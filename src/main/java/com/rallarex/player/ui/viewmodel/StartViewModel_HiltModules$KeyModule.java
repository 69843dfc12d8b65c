/*
 * Registers StartViewModel's class in the Hilt key set of ActivityRetainedComponent, so Hilt's
 * factory creates it through the ViewModelComponent map instead of the default factory.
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
public final class StartViewModel_HiltModules$KeyModule {
  private StartViewModel_HiltModules$KeyModule() {}

  @Provides
  @IntoMap
  @LazyClassKey(StartViewModel.class)
  @HiltViewModelMap.KeySet
  public static boolean provide() {
    // Only the key's presence is used; the value stays true.
    return true;
  }
}
