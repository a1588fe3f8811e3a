package workerfactory

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters

// Builds one worker kind from the per-run arguments; the rest comes from the graph.
interface AssistedWorkerFactory<T : ListenableWorker> {
    fun create(context: Context, workerParams: WorkerParameters): T
}
