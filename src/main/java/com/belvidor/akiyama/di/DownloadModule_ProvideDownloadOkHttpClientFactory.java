/*
 * Supplies the OkHttpClient for downloads by delegating to DownloadModule.INSTANCE with a null
 * check, through one shared factory instance that holds no state.
 */
package com.belvidor.akiyama.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class DownloadModule_ProvideDownloadOkHttpClientFactory implements Factory<OkHttpClient> {
  @Override
  public OkHttpClient get() {
    return provideDownloadOkHttpClient();
  }

  public static DownloadModule_ProvideDownloadOkHttpClientFactory create() {
    // The factory has no fields, so create always returns the single instance held by
    // InstanceHolder.
    return InstanceHolder.INSTANCE;
  }

  public static OkHttpClient provideDownloadOkHttpClient() {
    return Preconditions.checkNotNullFromProvides(DownloadModule.INSTANCE.provideDownloadOkHttpClient());
  }

  private static final class InstanceHolder {
    private static final DownloadModule_ProvideDownloadOkHttpClientFactory INSTANCE = new DownloadModule_ProvideDownloadOkHttpClientFactory();
  }
}
