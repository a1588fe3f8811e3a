package app.di

import android.content.res.Resources
import android.net.Uri
import android.util.Log
import android.view.View
import app.download.core.TaskRepository
import app.download.core.TaskQuery
import app.downloader.db.DownloadTaskDao
import app.downloader.db.DownloadTaskEntity
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.internal.RecaptchaActivity
import dagger.hilt.android.components.ViewComponent
import dagger.hilt.android.internal.builders.ViewComponentBuilder
import downloader.DownloadStatus
import k3.x_2
import kotlinx.coroutines.flow.Flow
import w3.c_2

/**
 * One object fills several roles. delegate holds whatever the active role needs (a View, Uri,
 * Resources or DownloadTaskDao), and each method casts it, so calling a method from another role
 * throws ClassCastException.
 */
class RecaptchaTokenHandler : ViewComponentBuilder,
    TaskRepository,
    Continuation<Any?, Any?>,
    c_2 {

    /**
     * Stores the view for build and returns this so calls can be chained.
     */
    override fun view(view: View): ViewComponentBuilder {
        delegate = view

        return this
    }

    override fun build(): ViewComponent {
        J8.c_2.a(delegate as View?, View::class.java)
        return ViewComponentImpl()
    }

    override fun then(task: Task<Any?>): Any? {
        val baseUrl = RecaptchaActivity.c
        val uriBuilder = (delegate as Uri).buildUpon()
        if (task.isSuccessful) {
            // A non-null a() is only logged. b() is still put in the fragment, as the log text
            // says, as a placeholder token.
            val result = task.result as l7.a_2
            if (result.a() != null) {
                val errorMessage = "Error getting App Check token; " +
                    "using placeholder token instead. Error: " + result.a()
                Log.w("RecaptchaActivity", errorMessage)
            }
            // Uri.Builder.fragment replaces any fragment the URI already had.
            uriBuilder.fragment("fac=" + result.b())
        } else {
            // On failure nothing is added, and the URI is returned as it came in.
            val errorMessage = "Unexpected error getting App Check token: " +
                task.exception!!.message
            Log.e("RecaptchaActivity", errorMessage)
        }
        return uriBuilder.build()
    }

    override fun o(resource: x_2?, options: i3.i): x_2? {
        // A null resource passes through as null. Otherwise it is wrapped together with the
        // Resources held in delegate.
        return if (resource == null) null else r3.x_2(
            delegate as Resources,
            resource
        )
    }

    /**
     * This and the DownloadRepository methods below pass their arguments straight to the
     * DownloadTaskDao in delegate, in the same order.
     */
    override suspend fun updateTask(id: Long, status: DownloadStatus, first: String, second: String, time: Long) {
        (delegate as DownloadTaskDao).updateTask(id, status, first, second, time)
    }

    override fun queryTasks(query: TaskQuery): Any? {
        return (delegate as DownloadTaskDao).queryTasks(query)
    }

    override suspend fun insertTasks(vararg tasks: DownloadTaskEntity): Any? {
        return (delegate as DownloadTaskDao).insertTasks(*tasks)
    }

    override fun observeTasks(uid: String): Flow<*> {
        return (delegate as DownloadTaskDao).observeTasks(uid)
    }

    override suspend fun updateLastAccessTime(taskIds: List<Long>, updateTime: Long) {
        (delegate as DownloadTaskDao).updateLastAccessTime(taskIds, updateTime)
    }

    override suspend fun getTask(id: Long): Any? {
        return (delegate as DownloadTaskDao).getTask(id)
    }

    override suspend fun updateStatusByIds(taskIds: List<Long>, status: DownloadStatus, updatedAt: Long) {
        (delegate as DownloadTaskDao).updateStatusByIds(taskIds, status, updatedAt)
    }

    override suspend fun updateFilePath(id: Long, filePath: String, updatedAt: Long) {
        val queued = DownloadStatus.QUEUED
        (delegate as DownloadTaskDao).updateFilePath(id, filePath, updatedAt)
    }

    override suspend fun updateProgress(
        id: Long,
        progress: Int,
        downloadedBytes: Long,
        totalBytes: Long,
        speed: Long,
        updatedAt: Long
    ) {
        (delegate as DownloadTaskDao).updateProgress(id, progress, downloadedBytes, totalBytes, speed, updatedAt)
    }

    override suspend fun updateTaskInfo(
        id: Long,
        name: String,
        url: String,
        filePath: String,
        mimeType: String,
        status: DownloadStatus,
        updatedAt: Long
    ) {
        (delegate as DownloadTaskDao).updateTaskInfo(id, name, url, filePath, mimeType, status, updatedAt)
    }

    override suspend fun updateTaskStatus(id: Long, status: DownloadStatus, updatedAt: Long) {
        (delegate as DownloadTaskDao).updateTaskStatus(id, status, updatedAt)
    }

    override suspend fun getNextTask(): Any? {
        return (delegate as DownloadTaskDao).getNextTask()
    }

    override suspend fun getTasksByIds(taskIds: List<Long>): Any? {
        return (delegate
            as DownloadTaskDao).getTasksByIds(taskIds)
    }

    override suspend fun deleteTask(taskId: Long): Any? {
        return (delegate as DownloadTaskDao).deleteTask(taskId)
    }

    /**
     * Null until set. view() sets it for the builder role, and every other role must set it before
     * use, since casting null to a non-null type throws.
     */
    var delegate: Any? = null
}
