package app.work.tasks

import logging.WorkLogger

/**
 * Log tag used by the constraint tracking tasks.
 */
object WorkerLogTag {
    @JvmField
    val TAG: String = WorkLogger.tagWithPrefix("ConstraintTrkngWrkr")
}
