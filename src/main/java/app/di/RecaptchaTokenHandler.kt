/*
 * Answers for four unrelated interfaces through the single delegate field: view() stores a View
 * that build() checks, transcode() reads Resources from it, and every task-repository method
 * forwards to it as a DownloadTaskDao. Only view() assigns delegate inside the class, so the
 * transcoder and repository roles work only after outside code sets the field to the right object.
 * The continuation role has no working path and throws on every call.
 */
package app.di

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.View
import app.download.core.TaskRepository
import app.download.core.TaskQuery
import app.downloader.db.DownloadTaskDao
import app.downloader.db.DownloadTaskEntity
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.bitmap.LazyBitmapDrawableResource
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import dagger.hilt.android.components.ViewComponent
import dagger.hilt.android.internal.builders.ViewComponentBuilder
import dagger.internal.Preconditions
import downloader.DownloadStatus
import kotlinx.coroutines.flow.Flow

/**
 * One object fills several roles. delegate holds whatever the active role needs (a View,
 * Resources or DownloadTaskDao), and each method casts it, so calling a method from another role
 * throws ClassCastException.
 */
class RecaptchaTokenHandler : ViewComponentBuilder,
    TaskRepository,
    Continuation<Any?, Any?>,
    ResourceTranscoder<Bitmap, BitmapDrawable> {

    /**
     * Returns this so build() can be chained; calling view() again replaces the stored view.
     */
    override fun view(view: View): ViewComponentBuilder {
        delegate = view

        return this
    }

    override fun build(): ViewComponent {
        // Dagger's Preconditions throws IllegalStateException when delegate is still null, so
        // view() has to run before build(); a non-View delegate fails earlier at the cast with
        // ClassCastException.
        Preconditions.checkBuilderRequirement<View>(delegate as View?, View::class.java)
        return ViewComponentImpl()
    }

    /**
     * Every call throws, whatever the task holds, so a Task continued with this handler cannot
     * produce a value through it.
     */
    override fun then(task: Task<Any?>): Any? {
        // Stood for firebase-auth's RecaptchaActivity App Check step; firebase-auth keeps it
        // internal.
        throw UnsupportedOperationException("firebase-auth RecaptchaActivity is internal")
    }

    /**
     * The bitmap is wrapped lazily with delegate cast to Resources; if delegate holds a View or
     * DAO at this point, the cast throws.
     */
    override fun transcode(resource: Resource<Bitmap>, options: Options): Resource<BitmapDrawable>? {
        return if (resource == null) null else LazyBitmapDrawableResource.obtain(
            delegate as Resources,
            resource
        )
    }

    /**
     * From here to the end, each method casts delegate to DownloadTaskDao and passes its arguments
     * through in the same order, returning whatever the DAO returns; any other delegate throws
     * ClassCastException before the DAO runs.
     */
    suspend fun updateTask(id: Long, status: DownloadStatus, first: String, second: String, time: Long) {
        (delegate as DownloadTaskDao).updateTask(id, status, first, second, time)
    }

    /**
     * The DAO's result comes back as Any?, so callers must cast it themselves.
     */
    fun queryTasks(query: TaskQuery): Any? {
        return (delegate as DownloadTaskDao).queryTasks(query)
    }

    override suspend fun insertTasks(vararg tasks: DownloadTaskEntity): List<Long> {
        // The spread passes the vararg array on, so a call with no tasks forwards an empty array.
        return (delegate as DownloadTaskDao).insertTasks(*tasks)
    }

    /**
     * The Flow is handed back without being collected here.
     */
    override fun observeTasks(uid: String): Flow<DownloadTaskEntity?> {
        return (delegate as DownloadTaskDao).observeTasks(uid)
    }

    suspend fun updateLastAccessTime(taskIds: List<Long>, updateTime: Long) {
        (delegate as DownloadTaskDao).updateLastAccessTime(taskIds, updateTime)
    }

    override suspend fun getTask(id: Long): DownloadTaskEntity? {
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

    suspend fun updateTaskStatus(id: Long, status: DownloadStatus, updatedAt: Long) {
        (delegate as DownloadTaskDao).updateTaskStatus(id, status, updatedAt)
    }

    override suspend fun getNextTask(): DownloadTaskEntity? {
        return (delegate as DownloadTaskDao).getNextTask()
    }

    override suspend fun getTasksByIds(taskIds: List<Long>): List<DownloadTaskEntity> {
        return (delegate
            as DownloadTaskDao).getTasksByIds(taskIds)
    }

    override suspend fun deleteTask(taskId: Long) {
        (delegate as DownloadTaskDao).deleteTask(taskId)
    }

    override suspend fun insertTask(id: Long, status: DownloadStatus, url: String, filePath: String, timestamp: Long) {
        (delegate as DownloadTaskDao).insertTask(id, status, url, filePath, timestamp)
    }

    override suspend fun resetActiveTasks() {
        (delegate as DownloadTaskDao).resetActiveTasks()
    }

    override suspend fun updateStatusWithTime(id: Long, status: DownloadStatus, timestamp: Long) {
        (delegate as DownloadTaskDao).updateStatusWithTime(id, status, timestamp)
    }

    override suspend fun updateTimes(ids: List<Long>, timestamp: Long) {
        (delegate as DownloadTaskDao).updateTimes(ids, timestamp)
    }

    /**
     * Public and mutable; nothing in the class clears it, so it keeps the last object assigned
     * until replaced.
     */
    var delegate: Any? = null
}
