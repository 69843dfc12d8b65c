/*
 * Places VodViewModel in the Hilt ViewModel map of ViewModelComponent under its class key, letting
 * the Hilt factory return a Dagger-constructed instance when that class is asked for.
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
public abstract class VodViewModel_HiltModules$BindsModule {
  private VodViewModel_HiltModules$BindsModule() {}

  /**
   * This abstract binding has no body; the VodViewModel Dagger builds is returned typed as
   * ViewModel.
   */
  @Binds
  @IntoMap
  @LazyClassKey(VodViewModel.class)
  @HiltViewModelMap
  public abstract ViewModel binds(VodViewModel vm);
}
