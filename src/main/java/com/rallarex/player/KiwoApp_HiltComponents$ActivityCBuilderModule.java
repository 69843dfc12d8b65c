/*
 * Registers ActivitySubcomponent as a subcomponent and makes requests for Hilt's activity
 * component builder resolve to ActivitySubcomponentBuilder.
 */
package com.rallarex.player;

import dagger.Binds;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.migration.DisableInstallInCheck;

@dagger.Module(
  subcomponents = ActivitySubcomponent.class
)
@DisableInstallInCheck
interface KiwoApp_HiltComponents$ActivityCBuilderModule {
  @Binds
  ActivityComponentBuilder bind(ActivitySubcomponentBuilder builder);
}
