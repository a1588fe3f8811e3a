package app.cache

import coil.request.Options
import android.net.Uri

/**
 * Generates cache keys for a [Uri].
 */
public class UriKeyGenerator() : KeyGenerator<Uri> {

    override fun generateKey(data: Uri, options: Options): String {
        return when {
            // Resource keys also carry the night-mode bits of the current configuration
            data.scheme == "android.resource" ->
                "$data-${options.context.resources.configuration.uiMode and 0x30}"
            else -> data.toString()
        }
    }

}
