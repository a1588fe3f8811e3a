/*
 * Supplies UpdaterRepository objects built from an OkHttpClient, the AkiyamaApplication and a Gson
 * instance. The constructor stores providers for all three. get() draws one value from each and
 * passes them through newInstance to the UpdaterRepository constructor, producing a new repository
 * on every call.
 */
package com.belvidor.akiyama.data.repositories;

import dagger.internal.Factory;

import com.belvidor.akiyama.AkiyamaApplication;
import com.google.gson.Gson;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class UpdaterRepository_Factory implements Factory<UpdaterRepository> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  /**
   * Requires the concrete AkiyamaApplication type rather than a general Context, so whatever
   * supplies this provider must hand over that subclass.
   */
  private final Provider<AkiyamaApplication> applicationProvider;

  private final Provider<Gson> gsonProvider;

  public UpdaterRepository_Factory(Provider<OkHttpClient> okHttpClientProvider,
      Provider<AkiyamaApplication> applicationProvider, Provider<Gson> gsonProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.applicationProvider = applicationProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public UpdaterRepository get() {
    return newInstance(okHttpClientProvider.get(), applicationProvider.get(), gsonProvider.get());
  }

  public static UpdaterRepository_Factory create(Provider<OkHttpClient> okHttpClientProvider,
      Provider<AkiyamaApplication> applicationProvider, Provider<Gson> gsonProvider) {
    return new UpdaterRepository_Factory(okHttpClientProvider, applicationProvider, gsonProvider);
  }

  public static UpdaterRepository newInstance(OkHttpClient okHttpClient,
      AkiyamaApplication application, Gson gson) {
    return new UpdaterRepository(okHttpClient, application, gson);
  }
}
