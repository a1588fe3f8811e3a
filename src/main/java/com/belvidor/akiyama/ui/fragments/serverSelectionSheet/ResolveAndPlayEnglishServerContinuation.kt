/*
 * Resolves an English server the same way as the cast path but launches the resolved URL directly,
 * with no quality picker. A failure at any step moves on to the next entry in servers through
 * loadServerLinks. When there is no next entry, it shows failed_to_obtain_link instead.
 */
package com.belvidor.akiyama.ui.fragments.serverSelectionSheet

import app.schedule2.VideoSniffer
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.models.content.Server
import com.belvidor.akiyama.data.utils.HeaderUtils
import com.belvidor.akiyama.data.utils.Prefs

/**
 * On success it registers headers for the resolved URL and hands that URL, with those headers and
 * the subtitles, to an outside player.
 */
suspend fun ServerSelectionSheet.resolveAndPlayEnglishServer(server: Server) {
    if (!Prefs.isEnglishV3()) {
        val sniffedResponse = getViewModel().getVideoEn(server, episode.id)
        
        // A null response fails over to the next server, where the cast path only shows a toast.
        if (sniffedResponse == null) {
            serverLoading = false
            val currentIndex = servers.indexOf(server)
            if (currentIndex != -1 && currentIndex < servers.size - 1) {
                 loadServerLinks(servers[currentIndex + 1])
            } else {
                 showToast(getString(R.string.failed_to_obtain_link))
            }
            return
        }
        
        val url = sniffedResponse.url
        val embedHeaders = sniffedResponse.headers

        val isExtractionNeeded = url.contains("kwik.cx", true)
            || url.contains("kiwi", true)
            || url.contains("flareon", true)
            || url.contains("mewstream", true)
            || url.contains("mewcdn", true)
            
        val isDirect = url.contains("m3u8", ignoreCase = true)

        // Prefs.isEnglish() or an m3u8 URL skips VideoSniffer and plays the view model URL as is.
        val targetUrl = if (Prefs.isEnglish() || isDirect) {
            url
        } else {
            // Unlike the cast path, non-empty embed headers take priority over the fixed Referer
            // when sniffing an extracted source.
            val sniffHeaders = if (!embedHeaders.isNullOrEmpty()) {
                embedHeaders
            } else if (isExtractionNeeded) {
                mapOf("Referer" to "https://animepahe.pw/")
            } else {
                 null
            }
            VideoSniffer.shared.sniffVideoUrl(requireContext(), url, headers = sniffHeaders)
        }

        if (targetUrl.isNullOrEmpty()) {
            serverLoading = false
            val currentIndex = servers.indexOf(server)
            if (currentIndex != -1 && currentIndex < servers.size - 1) {
                 loadServerLinks(servers[currentIndex + 1])
            } else {
                 showToast(getString(R.string.failed_to_obtain_link))
            }
            return
        }

        // Example: with no embed headers, a matching non-m3u8 URL yields a lone Referer equal to
        // that URL. When embed headers are present, they are used unchanged.
        val headersToUse = if (!embedHeaders.isNullOrEmpty()) {
            embedHeaders
        } else if (isExtractionNeeded && !isDirect) {
            mapOf("Referer" to url)
        } else {
             null
        }

        if (!headersToUse.isNullOrEmpty()) {
            HeaderUtils.addDynamicHeaders(targetUrl, headersToUse)
        }

        // The player gets only headersToUse, not merged with HeaderUtils.getHeadersForUrl. The
        // response subtitles are passed with no noSubtitles option.
        openInExternalPlayer(targetUrl, headersToUse ?: emptyMap(), sniffedResponse.subtitles)
        return
    }

    val headersToUse = server.headers ?: emptyMap()
    
    val isExtractionNeeded = server.url.contains("kwik.cx") 
        || server.title?.lowercase()?.contains("kiwi") == true
        || server.title?.lowercase()?.contains("kwik") == true
        || server.url.contains("flareon", true)
        || server.url.contains("mewstream", true)
        || server.url.contains("mewcdn", true)

    val isDirect = server.url.contains("m3u8", ignoreCase = true)

    // isDirect is tested first, so a direct URL keeps the server headers even if it also matches
    // an extraction rule.
    val headersForAnimeExtractor = when {
        isDirect -> if (headersToUse.isNotEmpty()) headersToUse else null
        isExtractionNeeded -> mapOf("Referer" to server.url)
        headersToUse.isNotEmpty() -> headersToUse
        else -> null
    }

    val targetUrl = if (isDirect) {
        server.url
    } else {
        val sniffHeaders = if (isExtractionNeeded) {
             mapOf("Referer" to "https://animepahe.pw/") // Referer used while sniffing
        } else {
             if (headersToUse.isEmpty()) null else headersToUse
        }
        
        VideoSniffer.shared.sniffVideoUrl(requireContext(), server.url, headers = sniffHeaders)
    }

    if (targetUrl.isNullOrEmpty()) {
        serverLoading = false
        val currentIndex = servers.indexOf(server)
        if (currentIndex != -1 && currentIndex < servers.size - 1) {
             loadServerLinks(servers[currentIndex + 1])
        } else {
             showToast(getString(R.string.failed_to_obtain_link))
        }
        return
    }

    if (!headersForAnimeExtractor.isNullOrEmpty()) {
        HeaderUtils.addDynamicHeaders(targetUrl, headersForAnimeExtractor)
    }

    // As on the other branch, the player receives just headersForAnimeExtractor, or an empty map,
    // along with the server's subtitles.
    openInExternalPlayer(targetUrl, headersForAnimeExtractor ?: emptyMap(), server.subtitles)
}
