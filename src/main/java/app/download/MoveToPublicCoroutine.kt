/*
 * Moves a finished download from its temp file to its final place and returns where it ended up. A
 * content URI target gets the bytes copied into its output stream, then the temp file is deleted.
 * On Android 10+, if the URI belongs to a MediaStore collection, its pending flag is then cleared.
 * A plain path gets a rename, with copy and delete as the fallback.
 */
package app.download

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import java.io.File
import java.io.FileInputStream
import java.io.IOException

fun MoveToPublicCoroutine(publicPath: String, context: Context, tempFile: File): String {
    if (publicPath.startsWith("content://", false)) {
        try {
            val uri = Uri.parse(publicPath)
            // A null output stream becomes an IOException through the elvis. Any exception in this
            // branch, including copy failures, is rethrown below as an IOException that wraps the
            // cause.
            context.contentResolver.openOutputStream(uri)?.use { output ->
                FileInputStream(tempFile).use { input ->
                    input.copyTo(output, 8192)
                }
            } ?: throw IOException("Failed to open output stream for uri: $publicPath")
            tempFile.delete()

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                try {
                    val mediaUris = arrayOf(
                        MediaStore.Files.getContentUri("external"),
                        MediaStore.Downloads.EXTERNAL_CONTENT_URI,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                    )
                    
                    // The match is a string prefix test against each collection URI, so only URIs
                    // whose text begins with one of them get the IS_PENDING update.
                    val isMediaStoreUri = mediaUris.any { publicPath.startsWith(it.toString(), false) }
                    if (isMediaStoreUri) {
                        val values = ContentValues().apply {
                            put(MediaStore.MediaColumns.IS_PENDING, 0)
                        }
                        context.contentResolver.update(uri, values, null, null)
                    }
                } catch (e: Exception) {
                    // A failure to clear the pending flag is ignored
                }
            }
            return publicPath
        } catch (e: Exception) {
            throw IOException("Failed to write to URI: ${e.message}", e)
        }
    } else {
        val target = File(publicPath)
        if (target.exists()) {
            target.delete()
        }
        target.parentFile?.mkdirs()
        // renameTo returns false when it cannot move the file, for example across filesystems. The
        // copy-then-delete path covers that case.
        if (!tempFile.renameTo(target)) {
            tempFile.copyTo(target)
            tempFile.delete()
        }
        return target.absolutePath
    }
}
