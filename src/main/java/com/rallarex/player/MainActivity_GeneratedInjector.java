package com.rallarex.player;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * This is an internal implementation class used by Hilt.
 */
@OriginatingElement(
    topLevelClass = MainActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface MainActivity_GeneratedInjector {
  /**
   * Called to fill in the given MainActivity's injected members; because the interface is
   * installed in ActivityComponent, bindings from that component and its parents are available.
   */
  void injectMainActivity(MainActivity mainActivity);
}
