/*
 * Dagger subcomponent builder for the ViewModel component, extending Hilt's builder contract.
 */
package com.rallarex.player;

import dagger.Subcomponent;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;

@Subcomponent.Builder
interface ViewModelSubcomponentBuilder extends ViewModelComponentBuilder {}
