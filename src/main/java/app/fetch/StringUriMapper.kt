package app.fetch

import android.net.Uri
import request.MapperContext

/** Convert a [String] -> [Uri] */
class StringUriMapper : Mapper<String, Uri> {
    /**
     * Uri.parse does no validation, so any string yields a non-null Uri.
     */
    override fun map(data: String, options: MapperContext): Uri = Uri.parse(data)
}
