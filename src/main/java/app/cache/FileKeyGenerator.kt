package app.cache

import coil.request.Options
import java.io.File

/**
 * Generates cache keys for a [File].
 *
 * @param includeLastModifiedDate If true, include [File.lastModified] date in the key.
 */
public class FileKeyGenerator(
        val includeLastModifiedDate: Boolean,
) : KeyGenerator<File> {

    override fun generateKey(data: File, options: Options): String {
        // With the date, editing a file changes its key, e.g. "/a.png" becomes "/a.png:1234".
        return if (includeLastModifiedDate) "${data.path}:${data.lastModified()}" else data.path
    }
}
