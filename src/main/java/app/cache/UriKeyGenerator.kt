package app.cache

import O2.m_2
import android.net.Uri

/**
 * Generates cache keys for a [Uri].
 */
public class UriKeyGenerator() : KeyGenerator<Uri> {

    override fun generateKey(data: Uri, options: m_2): String {
        return when {
            // Resource keys also carry the night-mode bits of the current configuration
            data.scheme == "android.resource" ->
                "$data-${options.a.resources.configuration.uiMode and 0x30}"
            else -> data.toString()
        }
    }

}
