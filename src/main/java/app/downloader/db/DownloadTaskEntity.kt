package app.downloader.db

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import downloader.DownloadStatus
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import java.io.File

/**
 * 下载任务实体类
 * 用于数据库存储和序列化
 */
@Serializable
@SerialName("com.awesome.dhs.tools.downloader.db.DownloadTaskEntity")
@Entity(tableName = "download_tasks")
data class DownloadTaskEntity(
    // 主键
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    
    // === 基础信息 ===
    val url: String,
    val filePath: String,
    val tempFilePath: String,
    val fileName: String,
    
    // === 下载状态 ===
    val status: DownloadStatus = DownloadStatus.QUEUED,
    val progress: Int = 0,
    var totalBytes: Long = 0,
    val downloadedBytes: Long = 0,
    val speedBps: Long = 0,
    val createdTime: Long = System.currentTimeMillis(),
    val updateTime: Long = System.currentTimeMillis(),
    
    // === 任务类型 ===
    val type: String = "other",
    
    // === 元数据 ===
    val uid: String?,
    val source: String? = null,
    val cover: String? = null,
    val duration: Long = 0,
    val resolution: String? = null,
    val extra: String? = null,
    val error: String? = null,
    
    // === 请求头 ===
    val headers: Map<String, String> = emptyMap(),
    
    // === 标签 ===
    val tag: String? = null,

    /** HLS: the '|'-joined segment files of the finished download. */
    val file: String? = null,
    /** HLS: the stored initialization section, if the playlist has one. */
    val initSegmentPath: String? = null
) {
    /** HLS: folder of the segment files, beside the temp file. */
    val dir: File
        get() = File(tempFilePath + "_segments").apply { mkdirs() }

    /** HLS: estimated size in bytes, -1 while unknown. */
    @Ignore
    @Transient
    var sizeEst: Long = -1
}
