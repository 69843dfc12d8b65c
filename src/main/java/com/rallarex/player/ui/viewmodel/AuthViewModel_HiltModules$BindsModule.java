/*
 * Binds AuthViewModel into the Hilt ViewModel map of ViewModelComponent, keyed by its class, so
 * requesting that class gives an instance whose dependencies Dagger has injected.
 */
package com.rallarex.player.ui.viewmodel;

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
public abstract class AuthViewModel_HiltModules$BindsModule {
  private AuthViewModel_HiltModules$BindsModule() {}

  /**
   * Without a body, the method lets Dagger expose its constructed AuthViewModel as a ViewModel.
   */
  @Binds
  @IntoMap
  @LazyClassKey(AuthViewModel.class)
  @HiltViewModelMap
  public abstract ViewModel binds(AuthViewModel vm);
}
