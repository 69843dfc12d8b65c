/*
 * Exposes the view models that Hilt may create for a view-model-scoped component.
 * ViewModelBuilderImpl fills the provider fields before returning the component, and
 * getHiltViewModelMap then maps each view model's fully qualified class name to its provider, so
 * Hilt's factory can pick a provider by class.
 */
package com.rallarex.player;

import com.google.common.collect.ImmutableMap;

import dagger.internal.LazyClassKeyMap;

import java.util.Map;

public final class ViewModelComponentImpl extends ViewModelSubcomponent {
  /**
   * Set by ViewModelBuilderImpl.build(); each field is null until then, and a map built earlier
   * would hold null values.
   */
  public SwitchingProvider authViewModelProvider;
  public SwitchingProvider phoneEpgViewModelProvider;
  public SwitchingProvider uiEpgViewModelProvider;
  public SwitchingProvider phoneHomeViewModelProvider;
  public SwitchingProvider uiHomeViewModelProvider;
  public SwitchingProvider phoneLiveTvViewModelProvider;
  public SwitchingProvider uiLiveTvViewModelProvider;
  public SwitchingProvider phoneSettingsViewModelProvider;
  public SwitchingProvider uiStartViewModelProvider;
  public SwitchingProvider phoneVodViewModelProvider;
  public SwitchingProvider uiVodViewModelProvider;

  public ViewModelComponentImpl() {
  }

  @Override
  public final Map getHiltViewModelAssistedMap() {
    // An empty map means none of these view models is created with assisted injection.
    return ImmutableMap.of();
  }

  @Override
  public final Map getHiltViewModelMap() {
    // Sized for the eleven entries below; the phone and ui packages each have their own key, so
    // classes that share a simple name such as EpgViewModel do not collide.
    ImmutableMap.Builder builder = ImmutableMap.builderWithExpectedSize(11);
    builder.put("com.rallarex.player.ui.viewmodel.AuthViewModel", authViewModelProvider);
    builder.put("com.rallarex.player.phone.viewmodel.EpgViewModel", phoneEpgViewModelProvider);
    builder.put("com.rallarex.player.ui.viewmodel.EpgViewModel", uiEpgViewModelProvider);
    builder.put("com.rallarex.player.phone.viewmodel.HomeViewModel", phoneHomeViewModelProvider);
    builder.put("com.rallarex.player.ui.viewmodel.HomeViewModel", uiHomeViewModelProvider);
    builder.put("com.rallarex.player.phone.viewmodel.LiveTvViewModel", phoneLiveTvViewModelProvider);
    builder.put("com.rallarex.player.ui.viewmodel.LiveTvViewModel", uiLiveTvViewModelProvider);
    builder.put("com.rallarex.player.phone.viewmodel.SettingsViewModel", phoneSettingsViewModelProvider);
    builder.put("com.rallarex.player.ui.viewmodel.StartViewModel", uiStartViewModelProvider);
    builder.put("com.rallarex.player.phone.viewmodel.VodViewModel", phoneVodViewModelProvider);
    builder.put("com.rallarex.player.ui.viewmodel.VodViewModel", uiVodViewModelProvider);
    // LazyClassKeyMap keys the entries by class name strings, so lookups resolve by class name
    // without loading every listed view model class when the map is built.
    return LazyClassKeyMap.of(builder.build());
  }
}
