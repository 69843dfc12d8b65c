/*
 * Declares the activity-retained Dagger Hilt component as an abstract type that also carries the
 * entry points Hilt uses to build activity components and reach the retained lifecycle.
 */
package com.rallarex.player;

import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.internal.GeneratedComponent;

public abstract class ActivityRetainedSubcomponent implements ActivityRetainedComponent,

    ActivityComponentManager.ActivityComponentBuilderEntryPoint,

    HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,

    GeneratedComponent {
}
