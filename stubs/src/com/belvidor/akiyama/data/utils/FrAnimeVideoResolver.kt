// Stand-in for the French hosts' video resolver (com.belvidor.akiyama.data.utils.FrAnimeVideoResolver),
// which is not in the sources. It resolves nothing: null sends the caller on to its other paths.
package com.belvidor.akiyama.data.utils

object FrAnimeVideoResolver {
    fun resolveVideoUrl(url: String): String? = null
}
