/*
 * Registers ServiceComponentImpl as a subcomponent and makes requests for Hilt's service component
 * builder resolve to ServiceSubcomponentBuilder.
 */
package com.rallarex.player;

import dagger.Binds;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.migration.DisableInstallInCheck;

@dagger.Module(
  subcomponents = ServiceComponentImpl.class
)
@DisableInstallInCheck
interface KiwoApp_HiltComponents$ServiceCBuilderModule {
  @Binds
  ServiceComponentBuilder bind(ServiceSubcomponentBuilder builder);
}
