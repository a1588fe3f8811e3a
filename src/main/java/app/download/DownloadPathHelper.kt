package app.download

import android.net.Uri
import android.os.Environment
import android.provider.MediaStore

object DownloadPathHelper {

    /** A MediaStore collection and the folder its new entries are put in. */
    class Collection(val contentUri: Uri, val relativePath: String)

    /** A tree URI picked through the document UI, e.g. content://.../tree/primary%3ADownload. */
    fun isDocumentTree(path: String): Boolean =
        path.startsWith("content://", true) && path.contains("/tree/") && !path.contains("/document/")

    /** Replaces the characters file systems reject. */
    fun sanitizeName(name: String): String =
        name.replace(Regex("[\\\\/:*?\"<>|\\x00-\\x1F]"), "_").trim()

    fun collectionFor(contentUri: Uri): Collection {
        val folder = when (contentUri) {
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI -> Environment.DIRECTORY_PICTURES
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI -> Environment.DIRECTORY_MOVIES
            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI -> Environment.DIRECTORY_MUSIC
            else -> Environment.DIRECTORY_DOWNLOADS
        }
        return Collection(contentUri, "$folder/")
    }

    /** The file name of a Content-Disposition header, or null. */
    fun fileNameFromDisposition(header: String?): String? {
        if (header == null) return null
        Regex("filename\\*=(?:UTF-8'')?([^;]+)", RegexOption.IGNORE_CASE).find(header)?.let {
            return Uri.decode(it.groupValues[1].trim().trim('"'))
        }
        return Regex("filename=\"?([^\";]+)\"?", RegexOption.IGNORE_CASE).find(header)?.groupValues?.get(1)?.trim()
    }
}
