/*
 * Supplies the AkiyamaApplication by passing the injected Context to
 * ApplicationModule.provideApplication and rejecting a null result. get asks the context provider
 * on each call, while the static provideApplication lets callers skip providers.
 */
package com.belvidor.akiyama.di;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import android.content.Context;

import com.belvidor.akiyama.AkiyamaApplication;

import javax.inject.Provider;

public final class ApplicationModule_ProvideApplicationFactory implements Factory<AkiyamaApplication> {
  private final Provider<Context> appProvider;

  public ApplicationModule_ProvideApplicationFactory(Provider<Context> appProvider) {
    this.appProvider = appProvider;
  }

  @Override
  public AkiyamaApplication get() {
    return provideApplication(appProvider.get());
  }

  public static ApplicationModule_ProvideApplicationFactory create(Provider<Context> appProvider) {
    return new ApplicationModule_ProvideApplicationFactory(appProvider);
  }

  public static AkiyamaApplication provideApplication(Context app) {
    AkiyamaApplication application = ApplicationModule.INSTANCE.provideApplication(app);
    // Throws NullPointerException if the module returns null, since this binding may not be null.
    Preconditions.checkNotNullFromProvides(application);
    return application;
  }
}
