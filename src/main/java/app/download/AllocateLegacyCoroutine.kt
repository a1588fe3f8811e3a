/*
 * Reserves a free file name in a directory: creates the directory if needed, sanitizes the name,
 * tries numbered variants, then creates an empty placeholder and returns its path.
 */
package app.download

import downloader.ResolvedPath
import java.io.File
import java.io.IOException

internal suspend fun allocateLegacy(
    directory: String,
    fileName: String,
    url: String,
): ResolvedPath {
    val dir = File(directory)
    if (!dir.exists()) {
        dir.mkdirs()
    }

    val safeName = DownloadPathHelper.sanitizeName(fileName)
    val nameWithoutExt = safeName.substringBeforeLast('.')
    // For "a.tar.gz" this gives "a.tar" and "gz"; a name with no dot keeps the whole name and an
    // empty extension.
    val extension = safeName.substringAfterLast('.', "")

    // 先检查文件是否存在，再决定名字
    var file = File(dir, safeName)

    var counter = 1//文件重名序号

    // Stops after "name(1000)"; if that name is also taken, createNewFile returns false and the
    // IOException below is thrown.
    while (file.exists() && counter <= 1000) {
        // 如果存在，开始生成新名字
        val newName = if (extension.isNotEmpty()) {
            "$nameWithoutExt($counter).$extension"
        } else {
            "$nameWithoutExt($counter)"
        }
        //生成新文件
        file = File(dir, newName)
        // 计数器加 1，准备下一次循环检查
        counter++
    }

    // 创建占位文件
    if (!file.createNewFile()) {
        throw IOException("Failed to create placeholder file: ${file.absolutePath}")
    }

    return ResolvedPath(
        path = file.absolutePath,
        url = url,
        fileName = file.name,
        deleteFlag = null,
    )
}
