package downloader

/**
 * Where a download goes: the target path or URI, the temporary file written first (url), the final
 * name, and for MediaStore entries the relative path of the collection.
 */
data class ResolvedPath(
    val path: String,
    val url: String,
    val fileName: String,
    val physicalRelativePath: String? = null,
    val deleteFlag: Boolean? = null
)
