/*
 * Adds EpgViewModel's class to the Hilt ViewModel key set in ActivityRetainedComponent, which
 * tells Hilt's factory to build it through the ViewModelComponent map instead of the default
 * factory.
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
public final class EpgViewModel_HiltModules$KeyModule {
  private EpgViewModel_HiltModules$KeyModule() {}

  @Provides
  @IntoMap
  @LazyClassKey(EpgViewModel.class)
  @HiltViewModelMap.KeySet
  public static boolean provide() {
    // Only the presence of the key matters here; the value is always true.
    return true;
  }
}
