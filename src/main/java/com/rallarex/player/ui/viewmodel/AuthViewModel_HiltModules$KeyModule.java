/*
 * Puts AuthViewModel's class into the Hilt key set of ActivityRetainedComponent, so Hilt's factory
 * builds it from the ViewModelComponent map instead of the default factory.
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
public final class AuthViewModel_HiltModules$KeyModule {
  private AuthViewModel_HiltModules$KeyModule() {}

  @Provides
  @IntoMap
  @LazyClassKey(AuthViewModel.class)
  @HiltViewModelMap.KeySet
  public static boolean provide() {
    // Only the key is read from this entry; the value is a fixed true.
    return true;
  }
}
