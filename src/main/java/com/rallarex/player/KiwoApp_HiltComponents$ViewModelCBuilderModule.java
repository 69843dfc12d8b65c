/*
 * Registers ViewModelSubcomponent as a subcomponent and makes requests for Hilt's ViewModel
 * component builder resolve to ViewModelSubcomponentBuilder.
 */
package com.rallarex.player;

import dagger.Binds;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.migration.DisableInstallInCheck;

@dagger.Module(
  subcomponents = ViewModelSubcomponent.class
)
@DisableInstallInCheck
interface KiwoApp_HiltComponents$ViewModelCBuilderModule {
  @Binds
  ViewModelComponentBuilder bind(ViewModelSubcomponentBuilder builder);
}
