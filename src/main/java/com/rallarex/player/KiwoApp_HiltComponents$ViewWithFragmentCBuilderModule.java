/*
 * Declares ServiceComponentImpl as its subcomponent and makes requests for Hilt's
 * view-with-fragment component builder resolve to ViewWithFragmentSubcomponentBuilder.
 */
package com.rallarex.player;

import dagger.Binds;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.migration.DisableInstallInCheck;

@dagger.Module(
  subcomponents = ServiceComponentImpl.class
)
@DisableInstallInCheck
interface KiwoApp_HiltComponents$ViewWithFragmentCBuilderModule {
  @Binds
  ViewWithFragmentComponentBuilder bind(ViewWithFragmentSubcomponentBuilder builder);
}
