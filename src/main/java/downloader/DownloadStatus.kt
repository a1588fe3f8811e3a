package downloader

/**
 * State of a download task. The names are stored as text by DownloadTypeConverter.
 */
enum class DownloadStatus {
    QUEUED,
    DOWNLOADING,
    PAUSED,
    COMPLETED,
    FAILED,
    CANCELED
}
