/*
 * Base Application class that owns the Hilt ApplicationComponentManager and injects the app once
 * at startup. The manager is created in the constructor with a ServiceComponentBuilderImpl as its
 * component supplier, and the component is obtained through generatedComponent() when injection
 * runs from onCreate.
 */
package com.rallarex.player;

import android.app.Application;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class BaseKiwoApp extends Application implements GeneratedComponentManagerHolder {
  private final ApplicationComponentManager componentManager;

  public BaseKiwoApp() {
    // The supplier keeps a reference to this application as its contextWrapper, and the manager
    // uses it to create the component when first asked.
    ServiceComponentBuilderImpl componentSupplier = new ServiceComponentBuilderImpl();
    componentSupplier.contextWrapper = this;
    componentManager = new ApplicationComponentManager(componentSupplier);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  public void hiltInternalInject() {
    // The injected flag makes repeated calls do nothing, so injection happens at most once per
    // application instance.
    if (injected) return;
    injected = true;
    ((KiwoApp_GeneratedInjector)  this.generatedComponent()).injectKiwoApp(UnsafeCasts.<KiwoApp>unsafeCast(this));
  }

  private boolean injected = false;

  @Override
  public void onCreate() {
    // Injection runs before Application.onCreate so the injected state is in place once the
    // superclass onCreate and the code after it run.
    hiltInternalInject();
    super.onCreate();
  }
}
