/*
 * Dagger subcomponent builder for the view-with-fragment component, extending Hilt's builder
 * contract.
 */
package com.rallarex.player;

import dagger.Subcomponent;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;

@Subcomponent.Builder
interface ViewWithFragmentSubcomponentBuilder extends ViewWithFragmentComponentBuilder {}
