/*
 * Builder for Hilt's view components, serving both the plain view and view-with-fragment variants.
 * A view must be supplied through view() or viewWithFragment() before either build method, and
 * both build methods return a new ServiceComponentImpl.
 */
package com.rallarex.player;

import android.view.View;

import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.internal.Preconditions;

public final class ViewBuilderImpl implements ViewComponentSubcomponentBuilder, ViewWithFragmentSubcomponentBuilder {
  public View view;

  public ViewBuilderImpl() {
  }

  @Override
  public ViewBuilderImpl view(View view) {
    // A null view throws immediately, so the builder never holds a null it would only reject
    // later.
    this.view = Preconditions.checkNotNull(view);
    return this;
  }

  public ViewWithFragmentComponentBuilder viewWithFragment(View view) {
    this.view = Preconditions.checkNotNull(view);
    return this;
  }

  @Override
  public ServiceComponentImpl build() {
    // Throws if no view was set, which enforces the order of setting the view before building.
    Preconditions.checkBuilderRequirement(view, View.class);
    return new ServiceComponentImpl();
  }

  public ViewWithFragmentComponent buildWithFragment() {
    Preconditions.checkBuilderRequirement(view, View.class);
    return new ServiceComponentImpl();
  }
}
