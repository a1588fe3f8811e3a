/*
 * Converts a list of WorkManager WorkInfoPojo rows into WorkInfo objects, for use as a mapping
 * function over query results. Each row's id, tags, progress, periodicity and next run time are
 * derived from its columns before its WorkInfo is built. The other interfaces do no mapping:
 * accept always throws, handle does nothing, and invoke only casts the listener.
 */
package app.core

import androidx.arch.core.util.Function
import androidx.work.Data
import androidx.work.WorkInfo
import androidx.work.impl.model.WorkSpec
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.util.Consumer
import com.google.android.exoplayer2.util.ListenerSet
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import java.util.UUID

class WorkInfoMapper : ListenerSet.Event<Any>, Consumer<Any>, Deferred.DeferredHandler<Any?>,
    Function<Any?, Any?> {
    override fun accept(entry: Any) {
        // Stood for an ExoPlayer source pool entry whose session is released, which ExoPlayer keeps
        // private.
        throw UnsupportedOperationException("ExoPlayer source pool entries are private")
    }

    /**
     * A null input list maps to null rather than to an empty list, and an id that is not a UUID
     * string makes fromString throw.
     */
    override fun apply(input: Any?): Any? {
        @Suppress("UNCHECKED_CAST")
        val specs = input as List<WorkSpec.WorkInfoPojo>?
        return specs?.map { spec ->
            val progress = if (spec.progress.isNotEmpty()) spec.progress[0] else Data.EMPTY
            val id = UUID.fromString(spec.id)
            val tags = HashSet(spec.tags)
            // An interval of 0 marks one-time work, which gets no PeriodicityInfo.
            val periodicity = if (spec.intervalDuration != 0L) {
                WorkInfo.PeriodicityInfo(spec.intervalDuration, spec.flexDuration)
            } else {
                null
            }
            val enqueued = WorkInfo.State.ENQUEUED
            // Only enqueued work has a next run time
            val nextRunTime = if (spec.state == enqueued) {
                // The first argument is true only when enqueued work has already run at least
                // once. For example, a runAttemptCount of 0 passes false, so backoff is not
                // requested.
                WorkSpec.calculateNextRunTime(
                    spec.state == enqueued && spec.runAttemptCount > 0,
                    spec.runAttemptCount,
                    spec.backoffPolicy,
                    spec.backoffDelayDuration,
                    spec.lastEnqueueTime,
                    spec.periodCount,
                    spec.intervalDuration != 0L,
                    spec.initialDelay,
                    spec.flexDuration,
                    spec.intervalDuration,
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

    override fun handle(provider: Provider<Any?>) {
    }

    override fun invoke(listener: Any) {
        listener as AnalyticsListener
    }
}
