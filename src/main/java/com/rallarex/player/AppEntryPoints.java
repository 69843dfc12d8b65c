/*
 * An abstract class that gathers the application injector, the expiry reminder entry point, the
 * Hilt fragment, activity-retained and service entry points, SingletonComponent and
 * GeneratedComponent into one type, so one singleton-scoped object answers all of them.
 */
package com.rallarex.player;

import com.rallarex.player.util.ExpiryReminderEntryPoint;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

/**
 * Being abstract, it adds no members of its own; an instance must come from a subclass that
 * implements every inherited interface method.
 */
public abstract class AppEntryPoints implements
        KiwoApp_GeneratedInjector,
        ExpiryReminderEntryPoint,
        FragmentGetContextFix.FragmentGetContextFixEntryPoint,
        HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
        ServiceComponentManager.ServiceComponentBuilderEntryPoint,
        SingletonComponent,
        GeneratedComponent {
}
