/*
 * Turns a server's iframe URL into a direct video link and opens it in an external player, with
 * headers for that link and the server's subtitles. If no link is found, it tries the next server
 * in list order in a newly launched coroutine. It stops at the end of the list, where it clears
 * serverLoading and shows a toast.
 */
package com.belvidor.akiyama.ui.fragments.serverSelectionSheet

import androidx.lifecycle.lifecycleScope
import app.schedule2.VideoSniffer
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.models.content.Server
import com.belvidor.akiyama.data.utils.AniTubeVideoSniffer
import com.belvidor.akiyama.data.utils.HeaderUtils
import com.belvidor.akiyama.data.utils.Prefs
import kotlinx.coroutines.launch

// Si el servidor no da enlace, se prueba con el siguiente de la lista
internal suspend fun ServerSelectionSheet.tryPlayServer(server: Server){
    val directLink: String?

    val iframeUrl = server.url

    if(!Prefs.isPortuguese()){
        directLink = VideoSniffer.shared.sniffVideoUrl(requireContext(), iframeUrl)
    }else{
        directLink = AniTubeVideoSniffer.resolveVideoUrl(iframeUrl)
    }

    if (!directLink.isNullOrEmpty()) {
        openInExternalPlayer(directLink, HeaderUtils.getHeadersForUrl(directLink), server.subtitles)
    } else {
        // If the server is missing from the list (-1) or is the last one, the chain ends; for
        // example, with three servers, a failure at index 2 stops it.
        val currentIndex = servers.indexOf(server)
        if (currentIndex != -1 && currentIndex < servers.size - 1) {
            val nextServer = servers[currentIndex + 1]
            serverLoading = true
            lifecycleScope.launch { tryPlayServer(nextServer) }
        } else {
            serverLoading = false
            showToast(getString(R.string.link_not_found))
        }
    }
}
