/*
 * Works out where a download will go before it starts, returning the final target, a randomly
 * named temp file and a display name as a ResolvedPath. The name comes from the request, else the
 * URL's last path segment, else a HEAD request, else a millisecond timestamp with ".bin"; HLS
 * names are turned into ".mp4". The target is then chosen in order: an existing document URI, a
 * new file in a document tree, a new MediaStore row on Android 10+, or a plain directory through
 * allocateLegacy. In the tree and MediaStore branches, names already in use get a "(n)" suffix.
 */
package app.download

import manager.AppComponents
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import androidx.documentfile.provider.DocumentFile
import downloader.DownloadRequest
import downloader.ResolvedPath
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.File
import java.io.IOException
import java.net.URLDecoder
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Only the final legacy allocation is wrapped in Dispatchers.IO. The HEAD request and the
 * ContentResolver calls run on whichever dispatcher calls this function.
 */
suspend fun NameResolveCoroutine(
    request: DownloadRequest,
    client: OkHttpClient,
    fallbackDownloadDirectory: String,
    defaultTempDirectory: String,
    context: Context
): ResolvedPath {
        val url = request.url
        // 1. Resolve tentative file name
        val tentativeFileName = if (!request.fileName.isBlank()) {
            request.fileName
        } else {
            val urlPart = try {
                val decoded = URLDecoder.decode(url, "UTF-8")
                val substringBeforeChar = decoded.substringBefore('?')
                File(substringBeforeChar).name
            } catch (e: Exception) {
                AppComponents.get().services.logger.error("FileNameResolver", e.toString())
                ""
            }

            // A segment without a dot, such as "download", is treated as having no usable
            // extension, so the server is asked for a name.
            if (urlPart.isBlank() || !urlPart.contains(".", false)) {
                // Ask the server for a name with a HEAD request
                val resolvedName = try {
                    val builder = Request.Builder().url(url).head()
                    for ((key, value) in request.headers) {
                        // Cookies are handed to CookieStorage instead of being added as a header
                        if ("cookie".equals(key, ignoreCase = true)) {
                            CookieStorage.saveCookies(url, value)
                            continue
                        }
                        builder.addHeader(key, value)
                    }
                    // use closes the response once headNameFrom has read its headers. Any
                    // exception, including a network failure, is logged and yields null, which
                    // leads to the timestamp fallback.
                    client.newCall(builder.build()).execute().use { headNameFrom(it) }
                } catch (e: Exception) {
                    AppComponents.get().services.logger.error("FileNameResolver", e.toString())
                    null
                }
                if (resolvedName != null && !resolvedName.isBlank()) {
                    resolvedName
                } else {
                    System.currentTimeMillis().toString() + ".bin"
                }
            } else {
                urlPart
            }
        }

        // 2. HLS override — HLS streams are saved as .mp4 video
        var tentativeMimeType = mimeTypeOf(tentativeFileName)
        var finalFileName = tentativeFileName

        // HLS is detected case-insensitively: ".m3u8" anywhere in the URL, a name ending in
        // ".m3u8", or either HLS MIME type.
        val isHls = (url.contains(".m3u8", true) || tentativeFileName.endsWith(".m3u8", true) ||
                tentativeMimeType == "application/x-mpegURL" || tentativeMimeType == "application/vnd.apple.mpegurl")

        if (isHls) {
            // For example, "playlist.m3u8" becomes "playlist.mp4". A name like ".m3u8" leaves an
            // empty base, so the current millisecond time is used instead.
            val substringBeforeLastChar = finalFileName.substringBeforeLast('.')
            val baseName = if (substringBeforeLastChar.isNotEmpty() && !substringBeforeLastChar.isBlank()) substringBeforeLastChar else System.currentTimeMillis()
            finalFileName = "$baseName.mp4"
            tentativeMimeType = "video/mp4"
        }

        // 3. Determine a temporary file with a random name in the temp directory
        val tempDir = File(defaultTempDirectory)
        if (!tempDir.exists()) tempDir.mkdirs()
        // The temp extension follows the final name, so "clip.mp4" gives "dl-temp-<uuid>.mp4". A
        // name with no dot gets ".tmp".
        val tempExt = finalFileName.substringAfterLast('.', "tmp")
        val tempFileName = "dl-temp-" + UUID.randomUUID() + "." + tempExt
        val tempFile = File(tempDir, tempFileName)

        val savePath = request.directory
        // Content URIs are kept as given. A local path is kept only if it is an existing
        // directory; otherwise its parent is used, so "/sdcard/Download/a.mp3" gives
        // "/sdcard/Download". A null or blank directory uses the fallback.
        val finalTargetDir = if (savePath != null && !savePath.isBlank()) {
            // If it's a document URI, it could point to the directory or the file itself (pre-allocated).
            if (savePath.startsWith("content://", true)) {
                savePath
            } else {
                val savePathFile = File(savePath)
                if (savePathFile.isDirectory) {
                    savePath
                } else {
                    savePathFile.parentFile?.absolutePath ?: savePath
                }
            }
        } else {
            fallbackDownloadDirectory
        }

        // The name is sanitized once here so every branch below starts from the same cleaned name.
        finalFileName = DownloadPathHelper.sanitizeName(finalFileName)

        // 4. Scenario C: Pre-allocated document file
        // A document URI is used as the target file itself, so no new file is allocated.
        if (finalTargetDir.startsWith("content://", true) && finalTargetDir.contains("/document/", false)) {
            // The document URI itself is the target. No name-collision check is made, and the
            // sanitized name is what gets reported.
            return ResolvedPath(finalTargetDir, tempFile.absolutePath, finalFileName, physicalRelativePath = null)
        }

        // 5. Scenario B: SAF Folder Allocation
        if (DownloadPathHelper.isDocumentTree(finalTargetDir)) {
            // A null from fromTreeUri throws through the !!. Nothing in this function catches it,
            // so it reaches the caller.
            val dirFile = DocumentFile.fromTreeUri(context, Uri.parse(finalTargetDir))!!
            if (!dirFile.canWrite()) {
                throw IOException("No write permission for folder: " + dirFile.name)
            }

            var displayName = DownloadPathHelper.sanitizeName(finalFileName)
            val substringBeforeLastChar2 = displayName.substringBeforeLast('.')
            val ext = displayName.substringAfterLast('.', "")
            var counter = 1

            // The suffix is always applied to the original base, so "a.mp3" tries "a(1).mp3", then
            // "a(2).mp3", and so on. After "a(1000).mp3" the loop stops, and that last name is
            // passed to createFile whether or not it is taken.
            while (dirFile.findFile(displayName) != null && counter <= 1000) {
                displayName = if (ext.isNotEmpty()) "$substringBeforeLastChar2($counter).$ext" else "$substringBeforeLastChar2($counter)"
                counter++
            }

            val allocatedFile = dirFile.createFile(tentativeMimeType, displayName)
                ?: throw IOException("Failed to create file in DocumentTree folder: $displayName")

            // The document URI of the new file is the target path
            val targetUri = allocatedFile.uri.toString()

            return ResolvedPath(targetUri, tempFile.absolutePath, displayName, physicalRelativePath = null)
        }

        // 6. MediaStore allocation for a MediaStore content URI (Android 10+)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && finalTargetDir.startsWith("content://", true)) {
            val uri = Uri.parse(finalTargetDir)
            // Collections are tested in order (Downloads, Images, Video, Audio, then Files), and
            // the first whose content URI is a case-insensitive prefix of the target is taken.
            val collection = arrayOf(
                DownloadPathHelper.collectionFor(MediaStore.Downloads.EXTERNAL_CONTENT_URI),
                DownloadPathHelper.collectionFor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                DownloadPathHelper.collectionFor(MediaStore.Video.Media.EXTERNAL_CONTENT_URI),
                DownloadPathHelper.collectionFor(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI),
                DownloadPathHelper.collectionFor(MediaStore.Files.getContentUri("external"))
            ).firstOrNull { uri.toString().startsWith(it.contentUri.toString(), true) }

            // If no collection matches the URI, the MIME type decides: "video/mp4" selects Video,
            // while anything not image, video or audio goes to Downloads.
            val col = collection ?: when {
                tentativeMimeType.startsWith("image/", false) -> DownloadPathHelper.collectionFor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                tentativeMimeType.startsWith("video/", false) -> DownloadPathHelper.collectionFor(MediaStore.Video.Media.EXTERNAL_CONTENT_URI)
                tentativeMimeType.startsWith("audio/", false) -> DownloadPathHelper.collectionFor(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI)
                else -> DownloadPathHelper.collectionFor(MediaStore.Downloads.EXTERNAL_CONTENT_URI)
            }
            
            // Use the collection's relative path instead of the original content URI string
            var colPath = col.relativePath
            if ("".isNotBlank()) {
                colPath = "$colPath/"
            }

            val resolver = context.contentResolver

            var displayName = DownloadPathHelper.sanitizeName(finalFileName)

            // Generate conflict-free file name by checking the MediaStore database
            val fileNameBase = displayName.substringBeforeLast('.')
            val fileNameExt = displayName.substringAfterLast('.', "")
            val dotExt = if (fileNameExt.isNotEmpty()) ".$fileNameExt" else ""
            val contentUri = col.contentUri

            // Up to 1000 candidates are probed by querying for a row with the same DISPLAY_NAME
            // and RELATIVE_PATH, and the first free one ends the loop. If "a.mp3" is taken,
            // "a(1).mp3" is tried next. If all 1000 probes find a match, "a(1000).mp3" is inserted
            // without being checked.
            for (i in 1..1000) {
                val exists = try {
                    val cursor = resolver.query(
                        contentUri,
                        arrayOf(MediaStore.MediaColumns._ID),
                        MediaStore.MediaColumns.DISPLAY_NAME + " = ? AND " + MediaStore.MediaColumns.RELATIVE_PATH + " = ?",
                        arrayOf(displayName, colPath),
                        null
                    )
                    // A null cursor counts as free. A query exception is logged and counts as
                    // taken, which moves on to the next suffix.
                    cursor?.use { it.count > 0 } ?: false
                } catch (e: Exception) {
                    AppComponents.get().services.logger.error("FileNameResolver", e.toString())
                    true
                }

                if (!exists) {
                    break
                }

                displayName = "$fileNameBase($i)$dotExt"
            }

            val values = ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, displayName)
                put(MediaStore.MediaColumns.MIME_TYPE, tentativeMimeType)
                put(MediaStore.MediaColumns.RELATIVE_PATH, colPath)
                put(MediaStore.MediaColumns.IS_PENDING, 0)
            }

            // A null from insert means no row was created and is raised as an IOException naming
            // the collection and path.
            val targetUri = resolver.insert(contentUri, values)
                ?: throw IOException("Failed to allocate MediaStore entry for: $contentUri, path: $colPath")

            // Read back the DISPLAY_NAME the system assigned
            try {
                // If this read-back fails or finds no row, the error is only logged and the
                // requested name is kept.
                val cursor = resolver.query(targetUri, arrayOf(MediaStore.MediaColumns.DISPLAY_NAME), null, null, null)
                cursor?.use {
                    if (it.moveToFirst()) {
                        val actualName: String = it.getString(0)
                        displayName = actualName
                    }
                }
            } catch (e: Exception) {
                AppComponents.get().services.logger.error("FileNameResolver", e.toString())
            }

            // Unlike the two document branches, this one reports the collection's relative path as
            // physicalRelativePath.
            return ResolvedPath(targetUri.toString(), tempFile.absolutePath, displayName, colPath)
        }

        // Scenario D: Legacy File path
        val parentAbsolutePath = if (savePath != null && !savePath.isBlank()) {
            val savePathFile = File(savePath)
            if (savePathFile.isDirectory || savePath.endsWith(File.separator, false)) {
                savePath
            } else {
                // With no parent, the fallback directory is used.
                savePathFile.parent ?: fallbackDownloadDirectory
            }
        } else {
            fallbackDownloadDirectory
        }

        return withContext(Dispatchers.IO) {
            allocateLegacy(
                parentAbsolutePath,
                finalFileName,
                tempFile.absolutePath
            )
        }
}

/**
 * A non-success status returns null, which makes the caller use the timestamp ".bin" name.
 */
private fun headNameFrom(response: Response): String? {
    if (!response.isSuccessful) {
        return null
    }
    // Attempt to extract the name from the Content-Disposition header of the response
    val string = response.header("Content-Disposition")
    // A non-blank name from Content-Disposition takes priority over the Content-Type guess.
    val fileNameFromDisposition = DownloadPathHelper.fileNameFromDisposition(string)
    if (fileNameFromDisposition != null && !fileNameFromDisposition.isBlank()) {
        return fileNameFromDisposition
    }

    // Otherwise infer the extension from the Content-Type and use the current time as the base name
    val str = response.header("Content-Type")
    val singleton = MimeTypeMap.getSingleton()
    // For example, "application/pdf" maps to "pdf" and gives "<millis>.pdf". A type with no known
    // extension returns null.
    val extension = singleton.getExtensionFromMimeType(str)
    if (extension == null || extension.isBlank()) {
        return null
    }

    return System.currentTimeMillis().toString() + "." + extension
}

/**
 * The MIME type of a file name's extension, or "application/octet-stream" when it has none known.
 */
private fun mimeTypeOf(fileName: String): String =
    MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileName.substringAfterLast('.', "").lowercase())
        ?: "application/octet-stream"
