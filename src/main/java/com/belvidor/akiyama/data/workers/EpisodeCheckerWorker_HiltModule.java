/*
 * Installs in the singleton component a binding that exposes EpisodeCheckerWorker_AssistedFactory
 * under the wider AssistedWorkerFactory type.
 */
package com.belvidor.akiyama.data.workers;

import androidx.work.ListenableWorker;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;

import workerfactory.AssistedWorkerFactory;

@InstallIn(SingletonComponent.class)
@OriginatingElement(
    topLevelClass = EpisodeCheckerWorker.class
)
public interface EpisodeCheckerWorker_HiltModule {
  abstract AssistedWorkerFactory<? extends ListenableWorker> bind(
      EpisodeCheckerWorker_AssistedFactory factory);
}
