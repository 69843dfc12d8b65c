/*
 * Binds SettingsViewModel into the Hilt ViewModel map of ViewModelComponent, keyed by its class,
 * so the Hilt factory hands out an instance with its constructor dependencies injected by Dagger.
 */
package com.rallarex.player.phone.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

@Module
@InstallIn(ViewModelComponent.class)
public abstract class SettingsViewModel_HiltModules$BindsModule {
  private SettingsViewModel_HiltModules$BindsModule() {}

  /**
   * Dagger implements this binding itself, returning the SettingsViewModel it builds as a
   * ViewModel.
   */
  @Binds
  @IntoMap
  @LazyClassKey(SettingsViewModel.class)
  @HiltViewModelMap
  public abstract ViewModel binds(SettingsViewModel vm);
}
