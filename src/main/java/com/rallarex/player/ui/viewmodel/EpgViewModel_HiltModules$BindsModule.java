/*
 * Binds this package's EpgViewModel, a different class from the phone package one, into the
 * ViewModelComponent map under its own class key, so both entries coexist.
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
public abstract class EpgViewModel_HiltModules$BindsModule {
  private EpgViewModel_HiltModules$BindsModule() {}

  /**
   * Dagger fills in this binding, returning the constructed EpgViewModel as a ViewModel.
   */
  @Binds
  @IntoMap
  @LazyClassKey(EpgViewModel.class)
  @HiltViewModelMap
  public abstract ViewModel binds(EpgViewModel vm);
}
