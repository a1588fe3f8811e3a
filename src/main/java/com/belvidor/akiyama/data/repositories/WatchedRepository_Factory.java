/*
 * Provides WatchedRepository objects that need only an Android Context. get() obtains a Context
 * from the stored provider and passes it through newInstance to the repository constructor,
 * creating a new instance on every call.
 */
package com.belvidor.akiyama.data.repositories;

import dagger.internal.Factory;

import android.content.Context;

import javax.inject.Provider;

public final class WatchedRepository_Factory implements Factory<WatchedRepository> {
  private final Provider<Context> contextProvider;

  public WatchedRepository_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public WatchedRepository get() {
    return newInstance(contextProvider.get());
  }

  public static WatchedRepository_Factory create(Provider<Context> contextProvider) {
    return new WatchedRepository_Factory(contextProvider);
  }

  public static WatchedRepository newInstance(Context context) {
    return new WatchedRepository(context);
  }
}
