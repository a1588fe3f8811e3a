/*
 * Supplies the MangaEng3DataSource by taking an OkHttpClient from its provider, passing it to
 * NetworkModule.provideMangaEng3DataSource and throwing if the result is null.
 */
package com.belvidor.akiyama.di;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import com.belvidor.akiyama.data.network.MangaEng3DataSource;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideMangaEng3DataSourceFactory implements Factory<MangaEng3DataSource> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  public NetworkModule_ProvideMangaEng3DataSourceFactory(
      Provider<OkHttpClient> okHttpClientProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public MangaEng3DataSource get() {
    // A client is requested on each get, so whether this source shares a client with others
    // depends on that provider's scope.
    return provideMangaEng3DataSource(okHttpClientProvider.get());
  }

  public static NetworkModule_ProvideMangaEng3DataSourceFactory create(
      Provider<OkHttpClient> okHttpClientProvider) {
    return new NetworkModule_ProvideMangaEng3DataSourceFactory(okHttpClientProvider);
  }

  public static MangaEng3DataSource provideMangaEng3DataSource(OkHttpClient okHttpClient) {
    MangaEng3DataSource source = NetworkModule.INSTANCE.provideMangaEng3DataSource(okHttpClient);
    // A null from the module becomes a NullPointerException here rather than in a later consumer.
    Preconditions.checkNotNullFromProvides(source);
    return source;
  }
}
