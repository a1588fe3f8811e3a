/*
 * Resolves an English server into a downloadable video URL and hands it to a download starter.
 * When Prefs.isEnglishV3() is true it works from the server's own URL, headers and subtitles,
 * sniffing a page with VideoSniffer unless the URL is already an m3u8, and ends in
 * startDefaultDownload. Otherwise it fetches video data through getViewModel().getVideoEn, keeps
 * intro and outro times, and ends in enqueueDownload. Both paths build request headers by taking
 * HeaderUtils.getHeadersForUrl and overlaying the server or video headers. Playlists go through
 * FastDownloader.getQualities, and a non-empty result opens showServerPicker instead of
 * downloading directly.
 */
package com.belvidor.akiyama.ui.fragments.serverSelectionSheet

import app.schedule2.VideoSniffer
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.models.content.Server
import com.belvidor.akiyama.data.utils.FastDownloader
import com.belvidor.akiyama.data.utils.HeaderUtils
import com.belvidor.akiyama.data.utils.Prefs
import com.belvidor.akiyama.data.utils.SubtitleHelper
import com.google.gson.Gson

suspend fun ServerSelectionSheet.resolveAndDownloadEnglishServer(server: Server) {
        if (Prefs.isEnglishV3()) {
            val gson = Gson()
            val headers = server.headers ?: emptyMap()
            // Dub is detected from the title case-insensitively or from "variant=dub" in the
            // server code, e.g. title "Episode 3 (Dub)" gives true; subtitles are then filtered
            // for that mode and serialized only when some remain.
            val isDub = (server.title?.lowercase()?.contains("dub") == true) ||
                        (server.serverCode.lowercase().contains("variant=dub"))
            
            val rawSubs = server.subtitles ?: emptyList()
            val filteredSubs = SubtitleHelper.selectSubtitlesForDownload(rawSubs, isDub)
            val subtitlesJson = if (filteredSubs.isNotEmpty()) gson.toJson(filteredSubs) else null

            // The "kwik.cx" test is case-sensitive while flareon, mewstream and mewcdn are matched
            // ignoring case; the title test covers "kiwi" and "kwik".
            val requiresDynamicReferer = server.url.contains("kwik.cx") || 
                                        server.title?.lowercase()?.contains("kiwi") == true ||
                                        server.title?.lowercase()?.contains("kwik") == true ||
                                        server.url.contains("flareon", ignoreCase = true) ||
                                        server.url.contains("mewstream", ignoreCase = true) ||
                                        server.url.contains("mewcdn", ignoreCase = true)
            
            val isDirectM3u8 = server.url.contains("m3u8", ignoreCase = true)
            // A direct m3u8 keeps only the server's headers. For a page URL on a referer host, the
            // server headers are dropped and replaced by a single Referer equal to the page URL
            // itself, e.g. {"Referer": server.url}.
            val downloadHeaders = if (isDirectM3u8) {
                if (headers.isNotEmpty()) headers else null
            } else {
                if (requiresDynamicReferer) {
                    mapOf("Referer" to server.url)
                } else if (headers.isNotEmpty()) {
                    headers
                } else null
            }
            val headersJson = if (downloadHeaders?.isNotEmpty() == true) gson.toJson(downloadHeaders) else null

            if (isDirectM3u8) {
                // Before each header is inserted, any static key equal to it ignoring case is
                // removed, so "referer" from HeaderUtils and "Referer" from the server never both
                // remain, and the server value wins.
                val fastHeaders = HeaderUtils.getHeadersForUrl(server.url).toMutableMap()
                downloadHeaders?.forEach { (key, value) ->
                    fastHeaders.keys.find { it.equals(key, ignoreCase = true) }?.let {
                        fastHeaders.remove(it)
                    }
                    fastHeaders[key] = value
                }
                // Registers the download headers with HeaderUtils for this URL. It runs after
                // fastHeaders is built, so fastHeaders does not contain them through this call.
                if (requiresDynamicReferer && downloadHeaders != null) {
                    HeaderUtils.addDynamicHeaders(server.url, downloadHeaders)
                }
                val qualities = FastDownloader.getQualities(server.url, fastHeaders)
                if (qualities.isNotEmpty()) {
                    // The picked variant is downloaded with headersJson, which holds only the
                    // download headers, not the merged static set used to list qualities.
                    showServerPicker(qualities) { url, name ->
                        startDefaultDownload(url, name, headersJson, subtitlesJson, anilistId)
                    }
                } else {
                    // With no variants the playlist URL itself is downloaded under an empty name.
                    startDefaultDownload(server.url, "", headersJson, subtitlesJson, anilistId)
                }
                return
            }

            // Resolve the direct video URL from the server page
            val sniffReferer = if (requiresDynamicReferer) {
                // Sniffing uses a fixed Referer for referer hosts, otherwise the server's headers
                // when non-empty, otherwise none.
                mapOf("Referer" to "https://animepahe.pw/")
            } else if (server.headers?.isNotEmpty() == true) server.headers else null

            val directVideo = VideoSniffer.shared.sniffVideoUrl(requireContext(), server.url, headers = sniffReferer)
            // A null or empty sniff result ends the attempt: serverLoading is cleared and a toast
            // is shown.
            if (directVideo.isNullOrEmpty()) {
                serverLoading = false
                showToast(getString(R.string.no_servers_found))
                return
            }

            // Build headers for the resolved URL
            if (requiresDynamicReferer && downloadHeaders != null) {
                // Here registration happens under the resolved URL and before the static lookup
                // below, the opposite order from the m3u8 path.
                HeaderUtils.addDynamicHeaders(directVideo, downloadHeaders)
            }
            val fastHeaders = HeaderUtils.getHeadersForUrl(directVideo).toMutableMap()
            downloadHeaders?.forEach { (key, value) ->
                fastHeaders.keys.find { it.equals(key, ignoreCase = true) }?.let { fastHeaders.remove(it) }
                fastHeaders[key] = value
            }

            val isVidtube = server.url.contains("vidtube.site")
            // For vidtube the whole header set is replaced by a fixed Referer and Origin, both for
            // listing qualities and in the JSON passed to the download; other hosts keep
            // headersJson.
            val finalFastHeaders = if (isVidtube) {
                val h = mapOf("Referer" to "https://vidtube.site/", "Origin" to "https://vidtube.site")
                h
            } else fastHeaders
            val finalHeadersJson = if (isVidtube) gson.toJson(finalFastHeaders) else headersJson

            // This test is case-sensitive, unlike the check on the server URL above.
            if (directVideo.contains("m3u8")) {
                val qualities = FastDownloader.getQualities(directVideo, finalFastHeaders)
                if (qualities.isNotEmpty()) {
                    showServerPicker(qualities) { url, name ->
                        startDefaultDownload(url, name, finalHeadersJson, subtitlesJson, anilistId)
                    }
                } else {
                    startDefaultDownload(directVideo, "", finalHeadersJson, subtitlesJson, anilistId)
                }
            } else {
                startDefaultDownload(directVideo, "", finalHeadersJson, subtitlesJson, anilistId)
            }
            return
        }
        
        // A null result or a null or empty URL stops here with the same toast.
        val videoData = getViewModel().getVideoEn(server, episode.id)
        if (videoData?.url.isNullOrEmpty()) {
            serverLoading = false
            showToast(getString(R.string.no_servers_found))
            return
        }
        
        // Intro and outro skip times
        var introStart = -1L
        var introEnd = -1L
        var outroStart = -1L
        var outroEnd = -1L
        videoData?.intro?.let { 
            introStart = it.start
            introEnd = it.end
        }
        videoData?.outro?.let { 
            outroStart = it.start
            outroEnd = it.end
        }
        
        val gson = Gson()
        
        // Unlike the first path, this also matches "kiwi" in the video URL, and "kwik.cx" is
        // matched ignoring case.
        val originalRequiresReferer = server.title?.lowercase()?.contains("kiwi") == true ||
                                     server.title?.lowercase()?.contains("kwik") == true ||
                                     videoData?.url?.contains("kwik.cx", true) == true ||
                                     videoData?.url?.contains("kiwi", true) == true ||
                                     videoData?.url?.contains("flareon", ignoreCase = true) == true ||
                                     videoData?.url?.contains("mewstream", ignoreCase = true) == true ||
                                     videoData?.url?.contains("mewcdn", ignoreCase = true) == true
        
        val currentHeadersMap = videoData?.headers ?: emptyMap()
        val isM3u8 = videoData?.url?.contains("m3u8", ignoreCase = true) == true
        
        // This is a var because the referer and vidtube steps below may replace it.
        var headersJson = if (currentHeadersMap.isNotEmpty()) gson.toJson(currentHeadersMap) else null
        
        val isDub = (server.title?.uppercase()?.contains("DUB") == true) || 
                    (server.serverCode.lowercase().contains("dub"))
        val rawSubs = videoData?.subtitles ?: emptyList()
        val filteredSubs = SubtitleHelper.selectSubtitlesForDownload(rawSubs, isDub)
        val subtitlesJson = if (filteredSubs.isNotEmpty()) gson.toJson(filteredSubs) else null

        // Static headers for the video URL, overridden by the video's own headers
        val videoHeaders = HeaderUtils.getHeadersForUrl(videoData?.url ?: "").toMutableMap()
        // Same case-insensitive overlay as in the first path: the video's own headers win over
        // static ones.
        currentHeadersMap.forEach { (key, value) ->
            videoHeaders.keys.find { it.equals(key, ignoreCase = true) }?.let { videoHeaders.remove(it) }
            videoHeaders[key] = value
        }

        // With isEnglish the fetched URL is used as is. Otherwise non-m3u8 URLs are sniffed, with
        // a fixed Referer for referer hosts or the video headers for others, and m3u8 URLs are
        // kept.
        val directVideo = if (Prefs.isEnglish() || Prefs.isEnglishV3()) {
            if (Prefs.isEnglish()) {
                videoData?.url // Stream URL already obtained
            } else if (originalRequiresReferer && !isM3u8) {
                val hRef = mapOf("Referer" to "https://animepahe.pw/")
                VideoSniffer.shared.sniffVideoUrl(requireContext(), videoData?.url ?: "", headers = hRef)
            } else if (!isM3u8) {
                VideoSniffer.shared.sniffVideoUrl(requireContext(), videoData?.url ?: "", headers = currentHeadersMap)
            } else {
                videoData?.url
            }
        } else {
            // When neither preference is set, an m3u8 URL goes straight to quality listing, and
            // any other URL is sniffed without headers; both cases return from inside this branch.
            if (videoData?.url?.contains("m3u8") == true) {
                val qualities = FastDownloader.getQualities(videoData?.url ?: "", videoHeaders)
                if (qualities.isNotEmpty()) {
                    showServerPicker(qualities) { url, name -> enqueueDownload(url, name, headersJson, subtitlesJson, anilistId, introStart, introEnd, outroStart, outroEnd) }
                } else enqueueDownload(videoData?.url ?: "", "", headersJson, subtitlesJson, anilistId, introStart, introEnd, outroStart, outroEnd)
                return
            } else {
                val sr = VideoSniffer.shared.sniffVideoUrl(requireContext(), videoData?.url ?: "")
                if (sr.isNullOrEmpty()) {
                    serverLoading = false
                    showToast(getString(R.string.no_servers_found))
                    return
                }
                // Here headers are copied with a plain put and no case-insensitive removal, so a
                // static "referer" and a video "Referer" can both stay in staticHeaders.
                val staticHeaders = HeaderUtils.getHeadersForUrl(sr).toMutableMap()
                currentHeadersMap.forEach { (key, value) -> 
                    staticHeaders[key] = value
                }

                // A sniffed non-playlist URL is enqueued directly, and staticHeaders is used only
                // for listing qualities.
                if (!sr.contains("m3u8")) {
                    enqueueDownload(sr, "", headersJson, subtitlesJson, anilistId, introStart, introEnd, outroStart, outroEnd)
                } else {
                    val qualities = FastDownloader.getQualities(sr, staticHeaders)
                    if (qualities.isNotEmpty()) {
                        showServerPicker(qualities) { url, name -> enqueueDownload(url, name, headersJson, subtitlesJson, anilistId, introStart, introEnd, outroStart, outroEnd) }
                    } else enqueueDownload(sr, "", headersJson, subtitlesJson, anilistId, introStart, introEnd, outroStart, outroEnd)
                }
                return
            }
        }
        
        if (directVideo.isNullOrEmpty()) {
            serverLoading = false
            showToast(getString(R.string.no_servers_found))
            return
        }
        
        // Build headers for download
        var customReferer = mapOf<String, String>()
        // For referer hosts the registered headers are the video's own headers when it is an m3u8,
        // else a Referer equal to the video URL. The download JSON becomes the video headers with
        // "Referer" set to the video URL.
        if (originalRequiresReferer) {
            customReferer = if (isM3u8) currentHeadersMap else mapOf("Referer" to (videoData?.url ?: ""))
            HeaderUtils.addDynamicHeaders(directVideo, customReferer)
            
            val finalHeadersMap = currentHeadersMap.toMutableMap()
            finalHeadersMap["Referer"] = videoData?.url ?: ""
            headersJson = gson.toJson(finalHeadersMap)
        }
        
        val staticHeaders = HeaderUtils.getHeadersForUrl(directVideo).toMutableMap()
        // finalFastHeaders points at the same mutable map, so the overlay that follows is visible
        // through it unless vidtube replaces it.
        var finalFastHeaders: Map<String, String> = staticHeaders
        currentHeadersMap.forEach { (key, value) -> 
            staticHeaders.keys.find { it.equals(key, ignoreCase = true) }?.let { staticHeaders.remove(it) }
            staticHeaders[key] = value
        }

        val isVidtube = videoData?.url?.contains("vidtube.site") == true
        if (isVidtube) {
            finalFastHeaders = mapOf("Referer" to "https://vidtube.site/", "Origin" to "https://vidtube.site")
            headersJson = gson.toJson(finalFastHeaders)
        }
        
        // ".txt" also covers "master.txt", so any URL with a .txt part is treated as a playlist.
        // An ".mp4" URL is downloaded directly, and any other URL is still offered to getQualities
        // before falling back to a direct download.
        if (directVideo.contains("m3u8") || directVideo.contains("master.txt") || directVideo.contains(".txt")) {
            val qualities = FastDownloader.getQualities(directVideo, finalFastHeaders)
            if (qualities.isNotEmpty()) {
                showServerPicker(qualities) { url, name ->
                   enqueueDownload(url, name, headersJson, subtitlesJson, anilistId, introStart, introEnd, outroStart, outroEnd)
                }
            } else {
                enqueueDownload(directVideo, "", headersJson, subtitlesJson, anilistId, introStart, introEnd, outroStart, outroEnd)
            }
        } else if (directVideo.contains(".mp4")) {
            enqueueDownload(directVideo, "", headersJson, subtitlesJson, anilistId, introStart, introEnd, outroStart, outroEnd)
        } else {
            val qualities = FastDownloader.getQualities(directVideo, finalFastHeaders)
            if (qualities.isNotEmpty()) {
                showServerPicker(qualities) { url, name ->
                   enqueueDownload(url, name, headersJson, subtitlesJson, anilistId, introStart, introEnd, outroStart, outroEnd)
                }
            } else {
                enqueueDownload(directVideo, "", headersJson, subtitlesJson, anilistId, introStart, introEnd, outroStart, outroEnd)
            }
        }
    }
