/*
 * Resolves an English server into a playable stream and launches it in an outside player, offering
 * a quality choice for m3u8 playlists. Prefs.isEnglishV3() picks the source: when false, the view
 * model's getVideoEn supplies the URL, headers and subtitles; when true, the Server's own url,
 * title and headers are used. In either case a URL that does not already name an m3u8 may be run
 * through VideoSniffer, and an empty result fails over to the next entry in servers via
 * onServerChosen. Playback headers start from HeaderUtils defaults for the final URL, with chosen
 * overrides laid on top.
 */
package com.belvidor.akiyama.ui.fragments.serverSelectionSheet

import app.schedule2.VideoSniffer
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.models.content.Server
import com.belvidor.akiyama.data.utils.FastDownloader
import com.belvidor.akiyama.data.utils.HeaderUtils
import com.belvidor.akiyama.data.utils.Prefs

suspend fun ServerSelectionSheet.resolveAndCastEnglishServer(server: Server, noSubtitles: Boolean) {
    if (!Prefs.isEnglishV3()) {
        // Resolve the video through the view model
        val sniffedResponse = getViewModel().getVideoEn(server, episode.id)
        val videoUrl = sniffedResponse?.url
        
        // A missing response or URL ends here with a toast and no failover, unlike the empty sniff
        // result below.
        if (sniffedResponse == null || videoUrl.isNullOrEmpty()) {
            serverLoading = false
            showToast(getString(R.string.no_connection))
            return
        }

        // Build comprehensive headers
        val embedHeaders = sniffedResponse.headers ?: emptyMap()
        val standardHeaders = HeaderUtils.getHeadersForUrl(videoUrl)
        val finalHeaders = standardHeaders.toMutableMap()
        embedHeaders.forEach { (k, v) -> finalHeaders[k] = v }

        val subtitles = if (noSubtitles) null else sniffedResponse.subtitles

        // These are case-insensitive substring tests. A match makes the sniff use a fixed Referer
        // and can make the original URL the Referer for playback.
        val isExtractionNeeded = videoUrl.contains("kwik.cx", true)
            || videoUrl.contains("kiwi", true)
            || videoUrl.contains("flareon", true)
            || videoUrl.contains("mewstream", true)
            || videoUrl.contains("mewcdn", true)

        val isDirect = videoUrl.contains("m3u8", ignoreCase = true)

        // Sniffing is skipped when Prefs.isEnglish() is set or the URL already names an m3u8
        // playlist.
        val targetUrl = if (Prefs.isEnglish()) {
            videoUrl
        } else if (isDirect) {
            videoUrl
        } else {
            val sniffHeaders = if (isExtractionNeeded) {
                mapOf("Referer" to "https://animepahe.pw/")
            } else if (embedHeaders.isNotEmpty()) {
                embedHeaders
            } else {
                null
            }
            VideoSniffer.shared.sniffVideoUrl(requireContext(), videoUrl, headers = sniffHeaders)
        }

        if (targetUrl.isNullOrEmpty()) {
            serverLoading = false
            val currentIndex = servers.indexOf(server)
            // Failover example: with three servers and this one at index 1, index 2 is tried next.
            // At index 2, or when absent (-1), a toast is shown instead.
            if (currentIndex != -1 && currentIndex < servers.size - 1) {
                onServerChosen(servers[currentIndex + 1])
            } else {
                showToast(getString(R.string.no_connection))
            }
            return
        }

        // Embed headers win. Otherwise an extracted, non-m3u8 source gets its own pre-sniff URL as
        // Referer, and everything else gets no extra headers.
        val headersToUse = if (embedHeaders.isNotEmpty()) {
            embedHeaders
        } else if (isExtractionNeeded && !isDirect) {
            mapOf("Referer" to videoUrl)
        } else {
            emptyMap()
        }

        if (headersToUse.isNotEmpty()) {
            HeaderUtils.addDynamicHeaders(targetUrl, headersToUse)
        }

        val finalHeadersForExtractor = HeaderUtils.getHeadersForUrl(targetUrl).toMutableMap()
        // For extracted sources headersToUse overrides the defaults, which may be the Referer
        // built above. For other sources only the embed headers do.
        val headersOverride = if (isExtractionNeeded) headersToUse else embedHeaders
        headersOverride.forEach { (k, v) -> finalHeadersForExtractor[k] = v }

        // Only m3u8 targets go through FastDownloader.getQualities; anything else is played as is.
        if (!targetUrl.contains("m3u8")) {
            openInExternalPlayer(targetUrl, finalHeadersForExtractor, subtitles)
            return
        }
        val qualities = FastDownloader.getQualities(targetUrl, finalHeadersForExtractor)
        if (qualities.isNotEmpty()) {
            // The picker reports the chosen variant URL, which is played with the same headers and
            // subtitles; its label is ignored.
            showServerPicker(qualities) { url, _ ->
                openInExternalPlayer(url, finalHeadersForExtractor, subtitles)
            }
        } else {
            openInExternalPlayer(targetUrl, finalHeadersForExtractor, subtitles)
        }
        return
    }
    val headersToUse = server.headers ?: emptyMap()
    
    // Here the kwik.cx test on the URL is case-sensitive, while the title tests lowercase the
    // title first.
    val isExtractionNeeded = server.url.contains("kwik.cx") 
        || server.title?.lowercase()?.contains("kiwi") == true
        || server.title?.lowercase()?.contains("kwik") == true
        || server.url.contains("flareon", true)
        || server.url.contains("mewstream", true)
        || server.url.contains("mewcdn", true)

    val isDirect = server.url.contains("m3u8", ignoreCase = true)

    // Direct streams keep the server headers; other extracted streams get the server URL as Referer
    val headersForAnimeExtractor = when {
        isDirect -> if (headersToUse.isNotEmpty()) headersToUse else null
        isExtractionNeeded -> mapOf("Referer" to server.url)
        headersToUse.isNotEmpty() -> headersToUse
        else -> null
    }

    // 1. Determine Target URL (Direct) or Sniffed URL (If Extraction Needed)
    val targetUrl = if (isDirect) {
        server.url
    } else {
        // Prepare headers for sniffing if needed
        val sniffHeaders = if (isExtractionNeeded) {
             mapOf("Referer" to "https://animepahe.pw/")
        } else {
             if (headersToUse.isEmpty()) null else headersToUse
        }
        VideoSniffer.shared.sniffVideoUrl(requireContext(), server.url, headers = sniffHeaders)
    }

    if (targetUrl.isNullOrEmpty()) {
        serverLoading = false
        
        // Failover logic: If extraction failed, try next available server
        val currentIndex = servers.indexOf(server)
        if (currentIndex != -1 && currentIndex < servers.size - 1) {
            onServerChosen(servers[currentIndex + 1])
        } else {
            showToast(getString(R.string.no_connection))
        }
        return
    }

    // 2. Build the headers for the final target URL
    val finalHeadersForExtractor = HeaderUtils.getHeadersForUrl(targetUrl).toMutableMap()
    // Extracted or direct sources lay headersForAnimeExtractor over the defaults; other sources
    // use the server headers. For example, an empty map leaves only the HeaderUtils defaults.
    val headersOverride = if (isExtractionNeeded || isDirect) headersForAnimeExtractor ?: emptyMap() else headersToUse
    headersOverride.forEach { (k, v) ->
        finalHeadersForExtractor[k] = v
    }

    // Register the headers for the resolved URL
    if (!headersForAnimeExtractor.isNullOrEmpty()) {
        HeaderUtils.addDynamicHeaders(targetUrl, headersForAnimeExtractor)
    }

    // Subtitles are skipped when noSubtitles is set
    val allSubtitles = if (noSubtitles) null else server.subtitles

    if (!targetUrl.contains("m3u8")) {
        openInExternalPlayer(targetUrl, finalHeadersForExtractor, allSubtitles)
        return
    }

    val qualities = FastDownloader.getQualities(targetUrl, finalHeadersForExtractor)
    if (qualities.isNotEmpty()) {
        showServerPicker(qualities) { url, _ ->
            openInExternalPlayer(url, finalHeadersForExtractor, allSubtitles)
        }
    } else {
        // Fallback to launching master/direct url if no explicit resolutions found
        openInExternalPlayer(targetUrl, finalHeadersForExtractor, allSubtitles)
    }
}
