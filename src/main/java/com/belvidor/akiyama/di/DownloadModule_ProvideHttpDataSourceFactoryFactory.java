/*
 * Turns an OkHttpClient taken from a provider into an HttpDataSource.Factory by delegating to
 * DownloadModule.INSTANCE.provideHttpDataSourceFactory, and rejects a null result.
 */
package com.belvidor.akiyama.di;

import androidx.media3.datasource.HttpDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class DownloadModule_ProvideHttpDataSourceFactoryFactory implements Factory<HttpDataSource.Factory> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  public DownloadModule_ProvideHttpDataSourceFactoryFactory(
      Provider<OkHttpClient> okHttpClientProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public HttpDataSource.Factory get() {
    // The client provider is queried on each get call, and this factory keeps no result between
    // calls.
    return provideHttpDataSourceFactory(okHttpClientProvider.get());
  }

  public static DownloadModule_ProvideHttpDataSourceFactoryFactory create(
      Provider<OkHttpClient> okHttpClientProvider) {
    return new DownloadModule_ProvideHttpDataSourceFactoryFactory(okHttpClientProvider);
  }

  public static HttpDataSource.Factory provideHttpDataSourceFactory(OkHttpClient okHttpClient) {
    // Throws instead of returning null if the module yields no factory. Callers that already hold
    // a client can use this static method without a provider.
    return Preconditions.checkNotNullFromProvides(DownloadModule.INSTANCE.provideHttpDataSourceFactory(okHttpClient));
  }
}
