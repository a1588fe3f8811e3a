package com.belvidor.akiyama.di;

import android.content.Context;

import com.belvidor.akiyama.data.network.interceptor.NetworkInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_ProvideNetworkInterceptorFactory implements Factory<NetworkInterceptor> {
  private final Provider<Context> contextProvider;

  public NetworkModule_ProvideNetworkInterceptorFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public NetworkInterceptor get() {
    return provideNetworkInterceptor(contextProvider.get());
  }

  public static NetworkModule_ProvideNetworkInterceptorFactory create(
      Provider<Context> contextProvider) {
    return new NetworkModule_ProvideNetworkInterceptorFactory(contextProvider);
  }

  public static NetworkInterceptor provideNetworkInterceptor(Context context) {
    NetworkInterceptor interceptor = NetworkModule.INSTANCE.provideNetworkInterceptor(context);
    Preconditions.checkNotNullFromProvides(interceptor);
    return interceptor;
  }
}
