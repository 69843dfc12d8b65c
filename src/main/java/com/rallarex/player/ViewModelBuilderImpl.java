/*
 * Builds the view-model-scoped Hilt component. Callers must set a SavedStateHandle and a
 * ViewModelLifecycle first; build() checks both, then creates a ViewModelComponentImpl and gives
 * it one SwitchingProvider of type 1 per view model, with ids 0 to 10 matching the switch table in
 * SwitchingProvider. These providers are not wrapped in DoubleCheck, so each lookup builds a fresh
 * view model, while the repositories it receives still come from the application singletons.
 */
package com.rallarex.player;

import androidx.lifecycle.SavedStateHandle;

import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.internal.Preconditions;

public final class ViewModelBuilderImpl implements ViewModelSubcomponentBuilder {
  public final ApplicationComponentImpl2 applicationComponentImpl2;

  public SavedStateHandle savedStateHandle;

  public ViewModelLifecycle viewModelLifecycle;

  /**
   * Only the application component is kept; every view model dependency is resolved from it.
   */
  public ViewModelBuilderImpl(ApplicationComponentImpl2 applicationComponentImpl2,
      ActivityRetainedComponentImpl activityRetainedComponentImpl) {
    this.applicationComponentImpl2 = applicationComponentImpl2;
  }

  @Override
  public final ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
    // A null handle throws at once instead of being found missing in build().
    this.savedStateHandle = Preconditions.checkNotNull(handle);
    return this;
  }

  @Override
  public final ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
    this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
    return this;
  }

  @Override
  public final ViewModelComponent build() {
    // Each required setter must have been called before build(); a missing value throws here,
    // naming the absent type.
    Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
    Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
    // A new component is created on every build() call, so components never share provider
    // instances.
    ViewModelComponentImpl viewModelComponentImpl = new ViewModelComponentImpl();
    // Id 0 with type 1 selects AuthViewModel in SwitchingProvider's view model table; the
    // following ids continue in the same order up to 10 for the ui VodViewModel.
    viewModelComponentImpl.authViewModelProvider = new SwitchingProvider(applicationComponentImpl2, 0, 1);
    viewModelComponentImpl.phoneEpgViewModelProvider = new SwitchingProvider(applicationComponentImpl2, 1, 1);
    viewModelComponentImpl.uiEpgViewModelProvider = new SwitchingProvider(applicationComponentImpl2, 2, 1);
    viewModelComponentImpl.phoneHomeViewModelProvider = new SwitchingProvider(applicationComponentImpl2, 3, 1);
    viewModelComponentImpl.uiHomeViewModelProvider = new SwitchingProvider(applicationComponentImpl2, 4, 1);
    viewModelComponentImpl.phoneLiveTvViewModelProvider = new SwitchingProvider(applicationComponentImpl2, 5, 1);
    viewModelComponentImpl.uiLiveTvViewModelProvider = new SwitchingProvider(applicationComponentImpl2, 6, 1);
    viewModelComponentImpl.phoneSettingsViewModelProvider = new SwitchingProvider(applicationComponentImpl2, 7, 1);
    viewModelComponentImpl.uiStartViewModelProvider = new SwitchingProvider(applicationComponentImpl2, 8, 1);
    viewModelComponentImpl.phoneVodViewModelProvider = new SwitchingProvider(applicationComponentImpl2, 9, 1);
    viewModelComponentImpl.uiVodViewModelProvider = new SwitchingProvider(applicationComponentImpl2, 10, 1);
    return viewModelComponentImpl;
  }
}
