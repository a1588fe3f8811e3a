package app.core

import androidx.work.Data
import app.arch.Transform
import app.inject.Deferred
import app.inject.Provider
import app.media.source.SourcePool
import app.media.util.Consumer
import app.media.util.ListenerSet
import app.work.WorkSpec
import app.work.info.WorkInfo
import java.util.UUID

class WorkInfoMapper : ListenerSet.Event, Consumer, Deferred.Handler, Transform {
    /**
     * Each entry's session is released as it is consumed.
     */
    override fun accept(entry: Any?) {
        (entry as SourcePool.Entry).session.release()
    }

    /**
     * Null input maps to null; each WorkInfoPojo becomes one WorkInfo, in the same order.
     */
    override fun apply(input: Any?): Any? {
        @Suppress("UNCHECKED_CAST")
        val specs = input as List<WorkSpec.WorkInfoPojo>?
        return specs?.map { spec ->
            val progress = if (spec.progress.isNotEmpty()) spec.progress[0] else Data.EMPTY
            // Throws IllegalArgumentException if the stored id is not a valid UUID string.
            val id = UUID.fromString(spec.id)
            val tags = HashSet(spec.tags)
            // An interval of 0 marks one-time work, which has no periodicity.
            val periodicity = if (spec.interval != 0L) {
                WorkInfo.PeriodicityInfo(spec.interval, spec.flexInterval)
            } else {
                null
            }
            val enqueued = WorkInfo.State.ENQUEUED
            // Only enqueued work has a next run time
            val nextRunTime = if (spec.state == enqueued) {
                // Inside this branch the first argument reduces to runAttemptCount > 0.
                WorkSpec.Timing.nextRunTime(
                    spec.state == enqueued && spec.runAttemptCount > 0,
                    spec.runAttemptCount,
                    spec.backoffPolicy,
                    spec.backoffDelay,
                    spec.lastEnqueueTime,
                    spec.periodCount,
                    spec.interval != 0L,
                    spec.initialDelay,
                    spec.flexInterval,
                    spec.interval,
                    spec.nextScheduleTimeOverride,
                )
            } else {
                Long.MAX_VALUE
            }
            WorkInfo(
                id,
                spec.state,
                tags,
                spec.output,
                progress,
                spec.runAttemptCount,
                spec.generation,
                spec.constraints,
                spec.initialDelay,
                periodicity,
                nextRunTime,
                spec.stopReason,
            )
        }
    }

    override fun handle(provider: Provider) {
    }

    override fun invoke(listener: Any?) {
        listener as PlaybackListener
    }
}
