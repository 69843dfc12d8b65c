/*
 * Registers ActivityRetainedSubcomponent as a subcomponent, and through the binding, any request
 * for Hilt's activity-retained component builder is served by ActivityRetainedSubcomponentBuilder.
 */
package com.rallarex.player;

import dagger.Binds;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.migration.DisableInstallInCheck;

@dagger.Module(
  subcomponents = ActivityRetainedSubcomponent.class
)
@DisableInstallInCheck
interface KiwoApp_HiltComponents$ActivityRetainedCBuilderModule {
  @Binds
  ActivityRetainedComponentBuilder bind(ActivityRetainedSubcomponentBuilder builder);
}
