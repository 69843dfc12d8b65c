/*
 * Binds this package's VodViewModel into the Hilt ViewModel map of ViewModelComponent under its
 * own class key, distinct from the phone package VodViewModel, so both entries coexist.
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
public abstract class VodViewModel_HiltModules$BindsModule {
  private VodViewModel_HiltModules$BindsModule() {}

  /**
   * Dagger provides the body, returning the built VodViewModel typed as ViewModel.
   */
  @Binds
  @IntoMap
  @LazyClassKey(VodViewModel.class)
  @HiltViewModelMap
  public abstract ViewModel binds(VodViewModel vm);
}
