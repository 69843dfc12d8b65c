/*
 * Declares the fragment-level Hilt component together with the entry points for fragment view
 * model factories and view-with-fragment builders.
 */
package com.rallarex.player;

import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponent;

public abstract class FragmentSubcomponent implements FragmentComponent,

    DefaultViewModelFactories.FragmentEntryPoint,

    ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,

    GeneratedComponent {
}
