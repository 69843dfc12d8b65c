package com.rallarex.player;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * This is an internal implementation class used by Hilt.
 */
@OriginatingElement(
    topLevelClass = KiwoApp.class
)
@GeneratedEntryPoint
@InstallIn(SingletonComponent.class)
public interface KiwoApp_GeneratedInjector {
  /**
   * Hilt calls this to fill the application's injected fields from the singleton component.
   */
  void injectKiwoApp(KiwoApp kiwoApp);
}
