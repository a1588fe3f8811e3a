/*
 * Implements the worker factory by passing the per-run context and worker parameters to
 * EpisodeCheckerWorker_Factory, which adds the injected dependencies. The static methods let the
 * dependency graph hold this object behind a provider that returns the same Impl on every request.
 */
package com.belvidor.akiyama.data.workers;

import android.content.Context;

import androidx.work.WorkerParameters;

import javax.inject.Provider;

import dagger.internal.InstanceFactory;
import dagger.internal.Factory;

public final class EpisodeCheckerWorker_AssistedFactory_Impl implements EpisodeCheckerWorker_AssistedFactory {
  private final EpisodeCheckerWorker_Factory delegateFactory;

  public EpisodeCheckerWorker_AssistedFactory_Impl(EpisodeCheckerWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public EpisodeCheckerWorker create(Context context, WorkerParameters workerParams) {
    // Each call builds a new worker, and the delegate asks its providers again.
    return delegateFactory.get(context, workerParams);
  }

  /**
   * Both static methods wrap one new Impl in an InstanceFactory; they differ only in their
   * declared return type.
   */
  public static Factory<EpisodeCheckerWorker_AssistedFactory> createFactoryProvider(
      EpisodeCheckerWorker_Factory delegateFactory) {
    return InstanceFactory.create(new EpisodeCheckerWorker_AssistedFactory_Impl(delegateFactory));
  }

  public static Provider<EpisodeCheckerWorker_AssistedFactory> create(
      EpisodeCheckerWorker_Factory delegateFactory) {
    return InstanceFactory.create(new EpisodeCheckerWorker_AssistedFactory_Impl(delegateFactory));
  }
}
