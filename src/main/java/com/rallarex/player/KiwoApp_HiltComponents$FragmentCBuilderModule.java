/*
 * Registers FragmentSubcomponent as a subcomponent and makes requests for Hilt's fragment
 * component builder resolve to FragmentSubcomponentBuilder.
 */
package com.rallarex.player;

import dagger.Binds;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.migration.DisableInstallInCheck;

@dagger.Module(
  subcomponents = FragmentSubcomponent.class
)
@DisableInstallInCheck
interface KiwoApp_HiltComponents$FragmentCBuilderModule {
  @Binds
  FragmentComponentBuilder bind(FragmentSubcomponentBuilder builder);
}
