/*
 * Dagger factory for Gson. get() and the static provideGson both delegate to
 * NetworkModule.provideGson, and a null result throws. The binding has no inputs, so create()
 * takes no providers.
 */
package com.belvidor.akiyama.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.google.gson.Gson;

public final class NetworkModule_ProvideGsonFactory implements Factory<Gson> {
  @Override
  public Gson get() {
    return provideGson();
  }

  public static NetworkModule_ProvideGsonFactory create() {
    return new NetworkModule_ProvideGsonFactory();
  }

  public static Gson provideGson() {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideGson());
  }
}
