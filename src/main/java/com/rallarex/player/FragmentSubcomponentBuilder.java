/*
 * Marks Hilt's fragment component builder as a Dagger subcomponent builder.
 */
package com.rallarex.player;

import dagger.Subcomponent;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;

@Subcomponent.Builder
interface FragmentSubcomponentBuilder extends FragmentComponentBuilder   {
}
