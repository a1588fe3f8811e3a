/*
 * Supplies the NetworkDataSource by taking an OkHttpClient from its provider, passing it to
 * NetworkModule.provideAruppiDataSource and throwing if the module returns null.
 */
package com.belvidor.akiyama.di;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import com.belvidor.akiyama.data.network.NetworkDataSource;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideAruppiDataSourceFactory implements Factory<NetworkDataSource> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  public NetworkModule_ProvideAruppiDataSourceFactory(Provider<OkHttpClient> okHttpClientProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public NetworkDataSource get() {
    // A client is requested on each get, so whether sources share one client depends on that
    // provider's scope.
    return provideAruppiDataSource(okHttpClientProvider.get());
  }

  public static NetworkModule_ProvideAruppiDataSourceFactory create(
      Provider<OkHttpClient> okHttpClientProvider) {
    return new NetworkModule_ProvideAruppiDataSourceFactory(okHttpClientProvider);
  }

  public static NetworkDataSource provideAruppiDataSource(OkHttpClient okHttpClient) {
    NetworkDataSource source = NetworkModule.INSTANCE.provideAruppiDataSource(okHttpClient);
    // A null from the module becomes a NullPointerException here rather than a later failure in a
    // consumer.
    Preconditions.checkNotNullFromProvides(source);
    return source;
  }
}
