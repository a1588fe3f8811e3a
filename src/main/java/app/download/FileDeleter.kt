/*
 * Deletes a download by path: a document tree through DocumentFile, a content URI through the
 * ContentResolver on Android 10+, anything else as a plain File. Any exception is logged, not
 * rethrown.
 */
package app.download

import manager.AppComponents
import android.content.Context
import android.net.Uri
import android.os.Build
import androidx.documentfile.provider.DocumentFile
import java.io.File

object FileDeleter {
    fun deleteFile(context: Context, filePath: String) {
        try {
            if (DownloadPathHelper.isDocumentTree(filePath)) {
                // If fromTreeUri returns null, the !! throws, and the catch below turns that into
                // a log entry.
                val dirFile = DocumentFile.fromTreeUri(context, Uri.parse(filePath))!!
                dirFile.delete()
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && filePath.startsWith("content://", false)) {
                val uri = Uri.parse(filePath)
                context.contentResolver.delete(uri, null, null)
            } else {
                File(filePath).delete()
            }
        } catch (e: Exception) {
            AppComponents.get().services.logger.error("DownloadDispatcher", "Failed to deleteFile $e")
        }
    }
}
