/*
 * Marks Hilt's view component builder as a Dagger subcomponent builder, so view-scoped
 * subcomponents can be created through it.
 */
package com.rallarex.player;

import dagger.Subcomponent;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;

@Subcomponent.Builder
interface ViewComponentSubcomponentBuilder extends ViewComponentBuilder {}
