/*
 * Resolves a chosen Server into a stream URL and starts PlayerActivity from a
 * ServerSelectionSheet. In ENGLISH_V3 or MULTILANGUAGE the server URL is the source: it plays as
 * is when treated as m3u8 and goes through VideoSniffer otherwise. Any other language first
 * fetches the video with viewModel.getVideoEn and then decides whether to sniff. Header maps
 * chosen along the way are registered with HeaderUtils under the final URL and written into the
 * intent as Gson JSON. A failure clears requestPending and shows a toast; a success finishes any
 * hosting PlayerActivity, clears the loading state and starts the player.
 */
package app.tv.launcher

import android.content.Intent
import app.schedule2.VideoSniffer
import com.belvidor.akiyama.data.models.content.Server
import com.belvidor.akiyama.data.utils.AppLanguage
import com.belvidor.akiyama.data.utils.HeaderUtils
import com.belvidor.akiyama.data.utils.Prefs
import com.belvidor.akiyama.ui.activities.player.PlayerActivity
import com.google.gson.Gson

/**
 * Copies the entries into a new map, so the Referer and Origin overrides below can be written
 * without changing videoContent.headers.
 */
private fun Map<String, String>.toMutableHeaders(): MutableMap<String, String> {
    val headers = mutableMapOf<String, String>()
    this.forEach { (key, value) -> headers[key] = value }
    return headers
}

suspend fun ServerSelectionSheet.resolveAndPlayEnglishServer(server: Server) {
    if (Prefs.language == AppLanguage.ENGLISH_V3 || Prefs.language == AppLanguage.MULTILANGUAGE) {
        val allServerHeaders = server.headers ?: emptyMap()
        val sTitle = server.title?.lowercase() ?: ""
        // Always false in MULTILANGUAGE mode. Otherwise true when the URL or the lowercased title
        // contains one of these substrings; the first URL check is case-sensitive and the later
        // ones ignore case.
        val isKwik = Prefs.language != AppLanguage.MULTILANGUAGE && (server.url.contains("kwik.cx") || sTitle.contains("kiwi") || sTitle.contains("kwik") || server.url.contains("flareon", ignoreCase = true) || server.url.contains("mewstream", ignoreCase = true) || server.url.contains("mewcdn", ignoreCase = true))
        val isMultilanguage = Prefs.language == AppLanguage.MULTILANGUAGE
        // In MULTILANGUAGE every server URL counts as direct, so the sniffer is never called
        // there; in ENGLISH_V3 only URLs containing m3u8, in any case, skip sniffing.
        val isDirectM3U8 = if (isMultilanguage) {
            true
        } else {
            server.url.contains("m3u8", ignoreCase = true)
        }
        val headersForPlayer = if (isDirectM3U8) {
            allServerHeaders.takeIf { it.isNotEmpty() }
        } else {
            // A non-m3u8 kwik-style source swaps the server headers for a Referer equal to the
            // server URL itself. In both branches an empty header map becomes null.
            if (isKwik) mapOf("Referer" to server.url) else allServerHeaders.takeIf { it.isNotEmpty() }
        }
        // The sniffer gets its own headers: the fixed Referer for kwik-style sources, else the
        // server headers, else null. Example: a non-kwik server with no headers is sniffed with
        // headers = null.
        val sniffReferer = if (isKwik) mapOf("Referer" to "https://animepahe.pw/") else if (allServerHeaders.isNotEmpty()) allServerHeaders else null
        val finalUrl = if (isDirectM3U8) server.url else VideoSniffer.sniffVideoUrl(requireContext(), server.url, headers = sniffReferer)
        // The literal text "null" is rejected in the same way as a null or empty URL.
        if (finalUrl.isNullOrEmpty() || finalUrl == "null") {
            requestPending = false
            showToast("Error resolving video source")
            return
        }
        val streamHeaders = headersForPlayer ?: emptyMap()
        // This early path ignores streamHeaders: the fixed Referer and Origin pair alone goes both
        // to HeaderUtils and to VIDEO_HEADERS.
        if (server.url.contains("vidtube.site")) {
            val vidtubeHeaders = mapOf("Referer" to "https://vidtube.site/", "Origin" to "https://vidtube.site")
            if (vidtubeHeaders.isNotEmpty()) {
                HeaderUtils.addDynamicHeaders(finalUrl, vidtubeHeaders)
            }
            // Falls back to animeTitle when the episode title is empty or equals "Full" (any case).
            val displayName2 = if (episode.title.isNullOrEmpty() || episode.title?.let { it.equals("Full", ignoreCase = true) } == true) animeTitle else episode.title
            val intent2 = Intent(context, PlayerActivity::class.java).apply {
                putExtra("VIDEO_URL", finalUrl)
                putExtra("ANIME_ID", animeId)
                putExtra("ANIME_TITLE", animeTitle)
                putExtra("EPISODE_TITLE", episode.episode)
                putExtra("EPISODE_NAME", displayName2)
                putExtra("ANIME_IMAGE", episode.image)
                putExtra("EPISODE_ID", episode.id)
                putExtra("SELECTED_SERVER_TYPE", server.title ?: "Server")
                val gson2 = Gson()
                if (vidtubeHeaders.isNotEmpty()) {
                    putExtra("VIDEO_HEADERS", gson2.toJson(vidtubeHeaders))
                }
                server.subtitles?.let { subs ->
                    putExtra("SUBTITLES_JSON", gson2.toJson(subs))
                }
            }
            // The hosting player is finished before the new one starts, so switching servers from
            // inside the player replaces it instead of stacking a second one.
            if (activity is PlayerActivity) {
                activity?.finish()
            }
            setLoadingState(false, false)
            startActivity(intent2)
            return
        }
        // Headers are keyed by finalUrl, the resolved address, which can differ from server.url
        // after sniffing.
        if (streamHeaders.isNotEmpty()) {
            HeaderUtils.addDynamicHeaders(finalUrl, streamHeaders)
        }
        val displayName = if (episode.title.isNullOrEmpty() || episode.title?.let { it.equals("Full", ignoreCase = true) } == true) animeTitle else episode.title
        val intent = Intent(context, PlayerActivity::class.java).apply {
            putExtra("VIDEO_URL", finalUrl)
            putExtra("ANIME_ID", animeId)
            putExtra("ANIME_TITLE", animeTitle)
            putExtra("EPISODE_TITLE", episode.episode)
            putExtra("EPISODE_NAME", displayName)
            putExtra("ANIME_IMAGE", episode.image)
            putExtra("EPISODE_ID", episode.id)
            putExtra("SELECTED_SERVER_TYPE", server.title ?: "Server")
            val gson2 = Gson()
            if (streamHeaders.isNotEmpty()) {
                putExtra("VIDEO_HEADERS", gson2.toJson(streamHeaders))
            }
            server.subtitles?.let { subs ->
                putExtra("SUBTITLES_JSON", gson2.toJson(subs))
            }
        }
        if (activity is PlayerActivity) {
            activity?.finish()
        }
        setLoadingState(false, false)
        startActivity(intent)
    } else {
        // A null result, an empty URL or the literal "null" ends this path before any sniffing.
        val videoContent = viewModel.getVideoEn(server, episode.id)
        val rawUrl = videoContent?.url
        if (videoContent == null || rawUrl.isNullOrEmpty() || rawUrl == "null") {
            requestPending = false
            showToast("Error resolving video source")
            return
        }
        // Unlike the first branch, this check reads only the fetched URL, ignoring case, and never
        // the server title.
        val isKwik = rawUrl.contains("kwik.cx", ignoreCase = true) || rawUrl.contains("kiwi", ignoreCase = true) || rawUrl.contains("flareon", ignoreCase = true) || rawUrl.contains("mewstream", ignoreCase = true) || rawUrl.contains("mewcdn", ignoreCase = true)
        val isDirectM3U8 = rawUrl.contains("m3u8", ignoreCase = true)
        // ENGLISH plays the fetched URL without sniffing, whatever it contains. Other languages
        // sniff unless the URL mentions m3u8. Example: a non-m3u8 kwik-style URL is sniffed with
        // the fixed Referer.
        val finalUrl = if (Prefs.language == AppLanguage.ENGLISH) {
            rawUrl
        } else if (isDirectM3U8) {
            rawUrl
        } else {
            VideoSniffer.sniffVideoUrl(requireContext(), rawUrl, headers = if (isKwik) mapOf("Referer" to "https://animepahe.pw/") else videoContent.headers?.takeIf { it.isNotEmpty() })
        }
        if (finalUrl.isNullOrEmpty() || finalUrl == "null") {
            requestPending = false
            showToast("Error resolving video source")
            return
        }
        val displayName = if (episode.title.isNullOrEmpty() || episode.title?.let { it.equals("Full", ignoreCase = true) } == true) animeTitle else episode.title
        val intent = Intent(context, PlayerActivity::class.java).apply {
            putExtra("VIDEO_URL", finalUrl)
            putExtra("ANIME_ID", animeId)
            putExtra("ANIME_TITLE", animeTitle)
            putExtra("EPISODE_TITLE", episode.episode)
            putExtra("EPISODE_NAME", displayName)
            putExtra("ANIME_IMAGE", episode.image)
            putExtra("EPISODE_ID", episode.id)
            putExtra("SELECTED_SERVER_TYPE", server.title ?: "Server")
            val gson = Gson()
            val finalHeaders = (videoContent.headers ?: emptyMap()).toMutableHeaders()
            // The override is written before serialization, so both VIDEO_HEADERS and HeaderUtils
            // use the fetched URL as Referer; HeaderUtils receives only that one header.
            if (isKwik && !isDirectM3U8) {
                finalHeaders["Referer"] = rawUrl
                HeaderUtils.addDynamicHeaders(finalUrl, mapOf("Referer" to rawUrl))
            }
            // This runs after the kwik override, so when a URL matches both, the fixed Referer is
            // the one kept; HeaderUtils then receives the whole merged map.
            if (rawUrl.contains("vidtube.site")) {
                finalHeaders["Referer"] = "https://vidtube.site/"
                finalHeaders["Origin"] = "https://vidtube.site"
                HeaderUtils.addDynamicHeaders(finalUrl, finalHeaders)
            }
            if (finalHeaders.isNotEmpty()) {
                putExtra("VIDEO_HEADERS", gson.toJson(finalHeaders))
            }
            videoContent.subtitles?.let { subs ->
                putExtra("SUBTITLES_JSON", gson.toJson(subs))
            }
            // Intro and outro markers come only from getVideoEn, so neither branch above can
            // pass them.
            videoContent.intro?.let { intro ->
                putExtra("INTRO_START", intro.start)
                putExtra("INTRO_END", intro.end)
            }
            videoContent.outro?.let { outro ->
                putExtra("OUTRO_START", outro.start)
                putExtra("OUTRO_END", outro.end)
            }
        }
        if (activity is PlayerActivity) {
            activity?.finish()
        }
        setLoadingState(false, false)
        startActivity(intent)
    }
}
