/*
 * Names the AssistedWorkerFactory type for EpisodeCheckerWorker that
 * EpisodeCheckerWorker_HiltModule binds.
 */
package com.belvidor.akiyama.data.workers;

import workerfactory.AssistedWorkerFactory;

public interface EpisodeCheckerWorker_AssistedFactory extends AssistedWorkerFactory<EpisodeCheckerWorker> {
}
