/*
 * Puts HomeViewModel into the Hilt ViewModel map of ViewModelComponent under its class key, so
 * requesting that class returns an instance built by Dagger with injected dependencies.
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
public abstract class HomeViewModel_HiltModules$BindsModule {
  private HomeViewModel_HiltModules$BindsModule() {}

  /**
   * The abstract method needs no body: the HomeViewModel Dagger creates is handed over as a
   * ViewModel.
   */
  @Binds
  @IntoMap
  @LazyClassKey(HomeViewModel.class)
  @HiltViewModelMap
  public abstract ViewModel binds(HomeViewModel vm);
}
