package downloader

/**
 * A file handed to the download engine.
 */
data class DownloadRequest(
    val url: String,
    val filePath: String?,
    val fileName: String,
    val uid: String? = null,
    val headers: Map<String, String> = emptyMap(),
    val directory: String? = null,
    val type: String = "other",
    val source: String? = null,
    val extra: String? = null,
    val error: String? = null,
    val tag: String? = null
)
