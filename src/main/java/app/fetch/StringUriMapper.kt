/*
 * Parses any string into a Uri without checking it; the result is never null.
 */
package app.fetch

import android.net.Uri
import coil.request.Options

/** Convert a [String] -> [Uri] */
class StringUriMapper : Mapper<String, Uri> {
    override fun map(data: String, options: Options): Uri = Uri.parse(data)
}
