/*
 * Declares the activity-level Hilt component, combining MainActivity injection with the entry
 * points Hilt uses to supply default view model factories and to build fragment and view
 * components.
 */
package com.rallarex.player;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponent;

public abstract class ActivitySubcomponent implements MainActivity_GeneratedInjector,

    ActivityComponent,

    DefaultViewModelFactories.ActivityEntryPoint,

    HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,

    FragmentComponentManager.FragmentComponentBuilderEntryPoint,

    ViewComponentManager.ViewComponentBuilderEntryPoint,

    GeneratedComponent {
}
