/*
 * Puts EpgViewModel into the Hilt ViewModel map of ViewModelComponent, keyed by its class, so a
 * request for that class yields a Dagger-built instance with its dependencies injected.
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
public abstract class EpgViewModel_HiltModules$BindsModule {
  private EpgViewModel_HiltModules$BindsModule() {}

  @Binds
  @IntoMap
  @LazyClassKey(EpgViewModel.class)
  @HiltViewModelMap
  public abstract ViewModel binds(EpgViewModel vm);
}
