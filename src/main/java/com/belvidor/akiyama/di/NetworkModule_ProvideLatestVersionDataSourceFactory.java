/*
 * Supplies the LatestVersionDataSource from a NetworkInterceptor alone, unlike the Aruppi and
 * MangaEng3 sources, which take an OkHttpClient; the module method decides how the interceptor is
 * used. A null result is rejected.
 */
package com.belvidor.akiyama.di;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import com.belvidor.akiyama.data.network.LatestVersionDataSource;
import com.belvidor.akiyama.data.network.interceptor.NetworkInterceptor;

import javax.inject.Provider;

public final class NetworkModule_ProvideLatestVersionDataSourceFactory implements Factory<LatestVersionDataSource> {
  private final Provider<NetworkInterceptor> networkInterceptorProvider;

  public NetworkModule_ProvideLatestVersionDataSourceFactory(
      Provider<NetworkInterceptor> networkInterceptorProvider) {
    this.networkInterceptorProvider = networkInterceptorProvider;
  }

  @Override
  public LatestVersionDataSource get() {
    // Reads the interceptor provider on each get, then goes through the static method so both
    // paths apply the same null check.
    return provideLatestVersionDataSource(networkInterceptorProvider.get());
  }

  public static NetworkModule_ProvideLatestVersionDataSourceFactory create(
      Provider<NetworkInterceptor> networkInterceptorProvider) {
    return new NetworkModule_ProvideLatestVersionDataSourceFactory(networkInterceptorProvider);
  }

  public static LatestVersionDataSource provideLatestVersionDataSource(
      NetworkInterceptor networkInterceptor) {
    LatestVersionDataSource source = NetworkModule.INSTANCE.provideLatestVersionDataSource(networkInterceptor);
    // Throws NullPointerException when the module returns null.
    Preconditions.checkNotNullFromProvides(source);
    return source;
  }
}
