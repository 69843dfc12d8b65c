/*
 * Declares ServiceComponentImpl as its subcomponent and makes requests for Hilt's view component
 * builder resolve to ViewComponentSubcomponentBuilder.
 */
package com.rallarex.player;

import dagger.Binds;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.migration.DisableInstallInCheck;

@dagger.Module(
  subcomponents = ServiceComponentImpl.class
)
@DisableInstallInCheck
interface KiwoApp_HiltComponents$ViewCBuilderModule {
  @Binds
  ViewComponentBuilder bind(ViewComponentSubcomponentBuilder builder);
}
