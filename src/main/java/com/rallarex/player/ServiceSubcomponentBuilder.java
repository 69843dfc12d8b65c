/*
 * Marks Hilt's service component builder as a Dagger subcomponent builder.
 */
package com.rallarex.player;

import dagger.Subcomponent;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;

@Subcomponent.Builder
interface ServiceSubcomponentBuilder extends ServiceComponentBuilder   {
}
