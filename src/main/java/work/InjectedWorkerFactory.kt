package work

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import javax.inject.Provider
import workerfactory.AssistedWorkerFactory

/**
 * WorkManager's factory for injected workers, keyed by the worker's class name. A name it does not
 * know returns null, so WorkManager falls back to its default factory.
 */
class InjectedWorkerFactory(
    private val workerFactories: Map<String, Provider<AssistedWorkerFactory<out ListenableWorker>>>
) : WorkerFactory() {
    override fun createWorker(
        appContext: Context,
        workerClassName: String,
        workerParameters: WorkerParameters
    ): ListenableWorker? =
        workerFactories[workerClassName]?.get()?.create(appContext, workerParameters)
}
