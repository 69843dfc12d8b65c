/*
 * Places StartViewModel in the Hilt ViewModel map of ViewModelComponent, keyed by its class, so a
 * request for that class gets an instance built by Dagger with injected dependencies.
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
public abstract class StartViewModel_HiltModules$BindsModule {
  private StartViewModel_HiltModules$BindsModule() {}

  /**
   * The abstract method has no body; Dagger returns its StartViewModel as a ViewModel.
   */
  @Binds
  @IntoMap
  @LazyClassKey(StartViewModel.class)
  @HiltViewModelMap
  public abstract ViewModel binds(StartViewModel vm);
}
