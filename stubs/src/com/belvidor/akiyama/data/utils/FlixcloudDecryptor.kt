// Stand-in for the stream decryptor (com.belvidor.akiyama.data.utils.FlixcloudDecryptor), which is
// not in the sources. It decrypts nothing: decrypt answers null, so callers keep the URL they have.
package com.belvidor.akiyama.data.utils

import android.content.Context
import com.belvidor.akiyama.data.models.video.Subtitle

object FlixcloudDecryptor {
    var activeSubtitles: List<Subtitle>? = null

    fun decrypt(context: Context, url: String): String? = null
}
