package app.download.core

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import s9.t_2

/**
 * Prepares the tasks first, then observes the tagged work on the main thread through
 * collectPausedTasks.
 */
internal suspend fun startDownloadTasks(executor: DownloadExecutor) {
    executor.prepareTasks()
    val tag = t_2.o0("titan_downloader_")
    val workInfos = executor.workManager.d(tag)
    // Observe the tagged work on the main thread.
    executor.scope.launch(Dispatchers.Main) { workInfos.collectPausedTasks(executor) }
}
