package app.work.tasks

import app.work.tasks.WorkerLogTag.TAG

import executors.DirectExecutor

import sessions.DefaultSessionSource
import sessions.SessionSource

import android.util.Log
import android.view.View

import androidx.media3.ui.DefaultTimeBar
import androidx.work.ListenableWorker
import androidx.work.impl.workers.ConstraintTrackingWorker

import com.belvidor.akiyama.ui.activities.player.PlayerActivity

import futures.BaseFuture

import playback.SharedResource

import workmanager.WorkManagerImpl

import constraints.ConstraintJobFactory
import constraints.ConstraintsTracker

import logging.WorkLogger

/**
 * Runs one small action picked by kind. The target must have the type that branch casts to, or
 * run() throws ClassCastException.
 */
class DispatchRunnable(val target: Any, val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            0 -> pendingAction()
            1 -> updateProgressAction()
            2 -> itemAction()
            3 -> playAction()
            4 -> {
                val resource = target as SharedResource
                // The decremented count is stored before the checks. Going from 1 to 0 calls
                // onReleased once; going from 0 to -1 throws with "-1".
                val count = resource.referenceCount - 1
                resource.referenceCount = count
                if (count <= 0) {
                    if (count < 0) throw IllegalStateException(resource.referenceCount.toString())
                    resource.releaseCallback.onReleased()
                }
            }
            else -> {
                (target as View).visibility = View.GONE
            }
        }
    }

    private fun pendingAction() {
        val worker = target as ConstraintTrackingWorker
        // Work whose outer future is already cancelled never creates or starts a delegate.
        if (worker.future.value is BaseFuture.Cancellation) {
            return
        }
        val className = worker.inputData.b(
            "androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME"
        )
        val log = WorkLogger.get()
        // A missing or empty delegate class name ends the work as Failure, not Retry.
        if (className.isNullOrEmpty()) {
            log.error(TAG, "No worker to delegate to.")
            worker.future.set(ListenableWorker.Result.Failure())
            return
        }
        worker.delegate = worker.workerFactory.b(
            worker.applicationContext,
            className,
            worker.a
        )
        if (worker.delegate == null) {
            log.debug(TAG, "No worker to delegate to.")
            worker.future.set(ListenableWorker.Result.Failure())
            return
        }
        val workManagerImpl = WorkManagerImpl.getInstance(worker.applicationContext)
        val workSpecDao = workManagerImpl.workDatabase.workSpecDao()
        val workSpec = workSpecDao.getWorkSpec(worker.id.toString())
        // If no stored work spec matches this worker's id, constraints cannot be checked, so the
        // work fails.
        if (workSpec == null) {
            worker.future.set(ListenableWorker.Result.Failure())
            return
        }
        val constraintsController = ConstraintsTracker(workManagerImpl.trackers)
        val dispatcher = workManagerImpl.workTaskExecutor.taskCoroutineDispatcher
        val job = ConstraintJobFactory.listen(constraintsController, workSpec, dispatcher, worker)
        // The constraint-listening job is cancelled once the outer future completes with any
        // result, so tracking stops with the work.
        worker.future.addListener(CallbackRunnable(job, 0), DirectExecutor())
        // Unmet constraints at start give Retry without ever calling the delegate's startWork.
        if (!constraintsController.areAllConstraintsMet(workSpec)) {
            log.debug(TAG, "Constraints not met for delegate $className. Requesting retry.")
            worker.future.set(ListenableWorker.Result.Retry())
        } else {
            log.debug(TAG, "Constraints met for delegate $className")
            try {
                val delegee = worker.delegate!!
                val res = delegee.startWork()
                // The delegate's result is forwarded on backgroundExecutor by ActionRunnable kind
                // 0, under the same lock.
                res.addListener(ActionRunnable(0, worker, res), worker.backgroundExecutor)
            } catch (e: Throwable) {
                if ((log as WorkLogger.LogcatLogger).minimumLogLevel <= Log.DEBUG) {
                    Log.d(
                        TAG,
                        "Delegated worker $className threw exception in startWork.",
                        e
                    )
                }
                // This uses the same lock as the completion forwarding. When c is set, a throwing
                // delegate reports Retry instead of Failure.
                synchronized(worker.b) {
                    if (worker.c) {
                        log.debug(TAG, "Constraints were unmet, Retrying.")
                        worker.future.set(ListenableWorker.Result.Retry())
                    } else {
                        worker.future.set(ListenableWorker.Result.Failure())
                    }
                }
            }
        }
    }

    private fun updateProgressAction() {
        val t = target as DefaultTimeBar
        t.f(false)
    }

    private fun itemAction() {
        val t = target as SessionSource.Reference
        t as DefaultSessionSource.PendingReference
        t.release()
    }

    private fun playAction() {
        val activity = target as PlayerActivity
        val pl = activity.player
        if (pl != null) {
            pl.playWhenReady = true
        }
    }
}
