/*
 * Marks Hilt's activity component builder as a Dagger subcomponent builder.
 */
package com.rallarex.player;

import dagger.Subcomponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;

@Subcomponent.Builder
interface ActivitySubcomponentBuilder extends ActivityComponentBuilder   {
}
