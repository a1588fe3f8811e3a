/*
 * Builds the Hilt view component. view stores a non-null view and build requires that one was set,
 * yet the component is created without the view being passed on.
 */
package app.di;

import android.view.View;

import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;

import java.util.Objects;

public final class ViewComponentBuilderImpl implements ViewComponentBuilder {
  public View view;

  @Override
  public ViewComponentBuilder view(View view) {
    this.view = Objects.requireNonNull(view);
    return this;
  }

  @Override
  public ViewComponent build() {
    dagger.internal.Preconditions.checkBuilderRequirement(view, View.class);
    return new ViewComponentImpl();
  }
}
