package com.belvidor.akiyama.data.workers;

import androidx.hilt.work.WorkerAssistedFactory;

/**
 * Typed factory for EpisodeCheckerWorker, bound as an AssistedWorkerFactory in
 * EpisodeCheckerWorker_HiltModule.
 */
public interface EpisodeCheckerWorker_AssistedFactory extends WorkerAssistedFactory<EpisodeCheckerWorker> {
}
