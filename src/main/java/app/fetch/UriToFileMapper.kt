package app.fetch

import android.content.ContentResolver
import android.net.Uri
import java.io.File
import coil.request.Options

/** Convert a [Uri] -> [File] iff [Uri.getScheme] is `file` or `null` and the Uri is a local file. */
class UriToFileMapper : Mapper<Uri, File?> {

    override fun map(data: Uri, options: Options): File? {
        // The path must be absolute with at least one segment. Coil keeps its isAssetUri internal,
        // so its test (a file Uri under android_asset) is written out here.
        return if (!(data.scheme == ContentResolver.SCHEME_FILE && data.pathSegments.firstOrNull() == "android_asset") && data.scheme.let { it == null || it == ContentResolver.SCHEME_FILE } &&
                data.path?.startsWith('/') == true && data.pathSegments.firstOrNull() != null) {
                // With no scheme the whole string is the path, e.g. "/sdcard/a.jpg" →
                // File("/sdcard/a.jpg").
                if (data.scheme == ContentResolver.SCHEME_FILE) data.path?.let { File(it) } else File(data.toString())
            } else {
                null
            }
    }
}
