/*
 * Binds LiveTvViewModel into the ViewModelComponent's Hilt ViewModel map, keyed by its class, so
 * the Hilt factory can obtain a fully injected instance when that class is requested.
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
public abstract class LiveTvViewModel_HiltModules$BindsModule {
  private LiveTvViewModel_HiltModules$BindsModule() {}

  /**
   * No body is needed: Dagger supplies the constructed LiveTvViewModel and exposes it under the
   * ViewModel type.
   */
  @Binds
  @IntoMap
  @LazyClassKey(LiveTvViewModel.class)
  @HiltViewModelMap
  public abstract ViewModel binds(LiveTvViewModel vm);
}
