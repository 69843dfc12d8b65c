/*
 * Marks Hilt's activity-retained component builder as a Dagger subcomponent builder.
 */
package com.rallarex.player;

import dagger.Subcomponent;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;

@Subcomponent.Builder
interface ActivityRetainedSubcomponentBuilder extends ActivityRetainedComponentBuilder   {
}
