/*
 * Builds the Hilt service component. service stores a non-null service, and build checks that it
 * was set. The public applicationComponent field must be assigned before build and is passed on
 * without any check.
 */
package app.di;

import android.app.Service;

import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;

import java.util.Objects;

public final class ServiceComponentBuilderImpl implements ServiceComponentBuilder {
  public ApplicationComponentImpl applicationComponent;
  public Service service;

  @Override
  public ServiceComponentBuilder service(Service service) {
    this.service = Objects.requireNonNull(service);
    return this;
  }

  @Override
  public ServiceComponent build() {
    dagger.internal.Preconditions.checkBuilderRequirement(service, Service.class);
    // The service is only checked; the built component reads the application graph alone.
    return new ServiceComponentImpl(applicationComponent);
  }
}
