/*
 * Supplies the OkHttpClient by passing a NetworkInterceptor and a Context to
 * NetworkModule.provideOkHttpClient and rejecting a null client. The Aruppi and MangaEng3 data
 * source factories take their client from an OkHttpClient provider, which this factory can back.
 */
package com.belvidor.akiyama.di;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import android.content.Context;

import com.belvidor.akiyama.data.network.interceptor.NetworkInterceptor;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final Provider<NetworkInterceptor> networkInterceptorProvider;

  private final Provider<Context> contextProvider;

  public NetworkModule_ProvideOkHttpClientFactory(
      Provider<NetworkInterceptor> networkInterceptorProvider, Provider<Context> contextProvider) {
    this.networkInterceptorProvider = networkInterceptorProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public OkHttpClient get() {
    // The interceptor is read before the context, matching the module method's parameter order,
    // and each get builds through the module again.
    return provideOkHttpClient(networkInterceptorProvider.get(), contextProvider.get());
  }

  public static NetworkModule_ProvideOkHttpClientFactory create(
      Provider<NetworkInterceptor> networkInterceptorProvider, Provider<Context> contextProvider) {
    return new NetworkModule_ProvideOkHttpClientFactory(networkInterceptorProvider, contextProvider);
  }

  public static OkHttpClient provideOkHttpClient(NetworkInterceptor networkInterceptor,
      Context context) {
    OkHttpClient client = NetworkModule.INSTANCE.provideOkHttpClient(networkInterceptor, context);
    // Throws NullPointerException when the module returns no client.
    Preconditions.checkNotNullFromProvides(client);
    return client;
  }
}
