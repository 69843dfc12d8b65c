package com.rallarex.player;

import com.google.common.collect.A_2;
import com.google.common.collect.Z0_2;
import com.google.common.collect.i0_2;

import dagger.internal.LazyClassKeyMap;

import java.util.Map;

/**
 * Exposes the view model providers by fully qualified class name.
 */
public final class ViewModelComponentImpl extends ViewModelSubcomponent {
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
    return Z0_2.l;
  }

  @Override
  public final Map getHiltViewModelMap() {
    // The size 11 matches the eleven entries below. Update both together when a view model is
    // added or removed.
    A_2.c(11, "expectedSize");
    i0_2 builder = new i0_2(11);
    // Keys must be the exact qualified class names, since phone and ui classes share simple names.
    builder.d("com.rallarex.player.ui.viewmodel.AuthViewModel", authViewModelProvider);
    builder.d("com.rallarex.player.phone.viewmodel.EpgViewModel", phoneEpgViewModelProvider);
    builder.d("com.rallarex.player.ui.viewmodel.EpgViewModel", uiEpgViewModelProvider);
    builder.d("com.rallarex.player.phone.viewmodel.HomeViewModel", phoneHomeViewModelProvider);
    builder.d("com.rallarex.player.ui.viewmodel.HomeViewModel", uiHomeViewModelProvider);
    builder.d("com.rallarex.player.phone.viewmodel.LiveTvViewModel", phoneLiveTvViewModelProvider);
    builder.d("com.rallarex.player.ui.viewmodel.LiveTvViewModel", uiLiveTvViewModelProvider);
    builder.d("com.rallarex.player.phone.viewmodel.SettingsViewModel", phoneSettingsViewModelProvider);
    builder.d("com.rallarex.player.ui.viewmodel.StartViewModel", uiStartViewModelProvider);
    builder.d("com.rallarex.player.phone.viewmodel.VodViewModel", phoneVodViewModelProvider);
    builder.d("com.rallarex.player.ui.viewmodel.VodViewModel", uiVodViewModelProvider);
    // Wraps the string-keyed entries so lookups go by class name.
    return LazyClassKeyMap.of(builder.a(true));
  }
}
