package app.fetch

import okhttp3.HttpUrl
import coil.request.Options

/**
 * A [Mapper] that converts an [HttpUrl] to a [String].
 */
class HttpUrlMapper : Mapper<HttpUrl, String> {
    /**
     * This never returns null, so this mapper handles every HttpUrl.
     */
    override fun map(data: HttpUrl, options: Options) = data.toString()
}
