package app.work.tasks

import androidx.work.Logger

/**
 * Log tag used by the constraint tracking tasks.
 */
object WorkerLogTag {
    @JvmField
    val TAG: String = Logger.tagWithPrefix("ConstraintTrkngWrkr")
}
