/*
 * Binds this package's LiveTvViewModel into the ViewModelComponent's Hilt ViewModel map under its
 * own class key, separate from the phone package LiveTvViewModel, so each resolves independently.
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
public abstract class LiveTvViewModel_HiltModules$BindsModule {
  private LiveTvViewModel_HiltModules$BindsModule() {}

  /**
   * No body is needed; Dagger returns the constructed LiveTvViewModel typed as ViewModel.
   */
  @Binds
  @IntoMap
  @LazyClassKey(LiveTvViewModel.class)
  @HiltViewModelMap
  public abstract ViewModel binds(LiveTvViewModel vm);
}
