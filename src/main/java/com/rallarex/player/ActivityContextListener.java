/*
 * Bridges the activity's context-available callback to MainActivity injection: when addCallback
 * fires, it runs the activity's inject(), which only takes effect the first time.
 */
package com.rallarex.player;

import androidx.activity.ComponentActivity;

import app.callback.BackCallbackRegistry;

public final class ActivityContextListener implements BackCallbackRegistry {
  public final MainActivity activity;

  public ActivityContextListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void addCallback(ComponentActivity context) {
    activity.inject();
  }
}
