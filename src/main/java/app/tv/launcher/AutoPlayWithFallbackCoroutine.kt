/*
 * Finds a playable stream for one server of an episode and opens PlayerActivity with it, moving on
 * to the next server when no URL comes back. Prefs.language picks the path. ENGLISH_V2 and ENGLISH
 * ask the sheet's view model through getVideoEn. ENGLISH_V3 and MULTILANGUAGE use the server's own
 * URL and headers, sniffing only when needed, and every other language sniffs the server page.
 * Headers the player must send are registered with HeaderUtils for the stream URL and also passed
 * as JSON in the intent. Each successful branch returns early, so only a miss reaches the
 * fallback, which calls tryServerAt with the next index or opens the player with an empty URL.
 */
package app.tv.launcher

import android.content.Intent
import app.schedule2.VideoSniffer
import com.belvidor.akiyama.data.models.content.Server
import com.belvidor.akiyama.data.utils.AniTubeVideoSniffer
import com.belvidor.akiyama.data.utils.AppLanguage
import com.belvidor.akiyama.data.utils.Prefs
import com.belvidor.akiyama.ui.activities.player.PlayerActivity

/**
 * serverIndex must be the position of server in servers, because the fallback uses serverIndex + 1
 * to choose the next entry to try.
 */
internal suspend fun autoPlayWithFallbackCoroutine(
    fragment: ServerSelectionSheet,
    server: Server,
    serverIndex: Int,
    servers: List<Server>
) {
    // The branch comes from this value, while the proxy and direct checks in the V3 branch read
    // Prefs.language again.
    val currentLang = Prefs.language

    when (currentLang) {
        AppLanguage.ENGLISH_V2 -> {
            // A null result, or one without a usable URL, leaves the when and ends in the fallback
            // below.
            val headers = fragment.viewModel.getVideoEn(server, fragment.episode.id)
            if (headers != null) {
                // The literal text "null" is rejected along with null and empty, so a stringified
                // null counts as no URL.
                if (!headers.url.isNullOrEmpty() && headers.url != "null") {
                     if (headers.headers != null && headers.headers.isNotEmpty()) {
                         // The headers are registered for this URL before the player starts, and
                         // they are also serialized into the intent below.
                         com.belvidor.akiyama.data.utils.HeaderUtils.addDynamicHeaders(headers.url, headers.headers)
                     }
                     val intent = Intent(fragment.context, PlayerActivity::class.java)
                     intent.putExtra("VIDEO_URL", headers.url)
                     intent.putExtra("ANIME_ID", fragment.animeId)
                     intent.putExtra("ANIME_TITLE", fragment.animeTitle)
                     intent.putExtra("EPISODE_TITLE", fragment.episode.episode)
                     val episodeTitle = fragment.episode.title
                     // The anime title replaces an empty title or one containing "Full", so a
                     // title of "Full Episode" yields the anime title.
                     val episodeName = if (episodeTitle.isNullOrEmpty() || episodeTitle.contains("Full")) fragment.animeTitle else episodeTitle
                     intent.putExtra("EPISODE_NAME", episodeName)
                     intent.putExtra("ANIME_IMAGE", fragment.episode.image)
                     intent.putExtra("EPISODE_ID", fragment.episode.id)
                     intent.putExtra("SELECTED_SERVER_TYPE", server.title ?: "Server")
                     intent.putExtra("IS_AUTOPLAY", true)
                     
                     val gson = com.google.gson.Gson()
                     // Only a null map is skipped here, so an empty map is still sent as "{}",
                     // unlike the V3 branch, which drops empty maps.
                     if (headers.headers != null) {
                         intent.putExtra("VIDEO_HEADERS", gson.toJson(headers.headers))
                     }
                     if (headers.subtitles != null) {
                         intent.putExtra("SUBTITLES_JSON", gson.toJson(headers.subtitles))
                     }
                     // Intro and outro extras are added only when the range exists, so the player
                     // sees the keys missing otherwise.
                     headers.intro?.let {
                         intent.putExtra("INTRO_START", it.start)
                         intent.putExtra("INTRO_END", it.end)
                     }
                     headers.outro?.let {
                         intent.putExtra("OUTRO_START", it.start)
                         intent.putExtra("OUTRO_END", it.end)
                     }

                     // Finishing a hosting PlayerActivity before starting the new one swaps the
                     // player instead of stacking a second one.
                     if (fragment.activity is PlayerActivity) {
                         fragment.activity?.finish()
                     }
                     
                     fragment.setLoadingState(false, false)
                     fragment.startActivity(intent)
                     return
                }
            }
        }
        AppLanguage.ENGLISH_V3, AppLanguage.MULTILANGUAGE -> {
            // Null server headers are treated as an empty map.
            val serverHeaders = server.headers ?: emptyMap()
            val serverTitle = server.title?.lowercase() ?: ""
            // Proxy handling applies only under ENGLISH_V3. The title is lowercased, so "Kwik"
            // matches, but the "kwik.cx" URL test is case-sensitive while the other URL tests
            // ignore case.
            val isProxy = Prefs.language != AppLanguage.MULTILANGUAGE && (
                server.url.contains("kwik.cx") ||
                serverTitle.contains("kiwi") ||
                serverTitle.contains("kwik") ||
                server.url.contains("flareon", ignoreCase = true) ||
                server.url.contains("mewstream", ignoreCase = true) ||
                server.url.contains("mewcdn", ignoreCase = true))
            // Under MULTILANGUAGE every server is direct, so nothing is sniffed. Under V3, "m3u8"
            // anywhere in the URL makes it direct.
            val isDirect = Prefs.language == AppLanguage.MULTILANGUAGE || server.url.contains("m3u8", ignoreCase = true)
            // Direct wins over proxy. A V3 URL holding both "kwik.cx" and ".m3u8" gets the
            // server's own headers, or null, rather than a Referer pointing at itself.
            val finalHeaders: Map<String, String>? = when {
                isDirect   -> serverHeaders.ifEmpty { null }
                isProxy    -> mapOf("Referer" to server.url)
                serverHeaders.isNotEmpty() -> serverHeaders
                else       -> null
            }
            // Only non-direct servers are sniffed. Proxy servers are sniffed with a fixed Referer,
            // while finalHeaders, whose Referer is server.url, is kept for playback.
            val videoUrl = if (isDirect) server.url else
                VideoSniffer.sniffVideoUrl(
                    fragment.requireContext(),
                    server.url,
                    headers = if (isProxy) mapOf("Referer" to "https://animepahe.pw/") else finalHeaders?.takeIf { it.isNotEmpty() }
                )
            if (!videoUrl.isNullOrEmpty() && videoUrl != "null") {
                // A vidtube.site server URL replaces whatever headers were chosen above with its
                // own Referer and Origin.
                val headersToUse = if (server.url.contains("vidtube.site")) {
                    mapOf("Referer" to "https://vidtube.site/", "Origin" to "https://vidtube.site")
                } else finalHeaders ?: emptyMap()

                if (headersToUse.isNotEmpty()) com.belvidor.akiyama.data.utils.HeaderUtils.addDynamicHeaders(videoUrl, headersToUse)
                
                val episodeTitle = fragment.episode.title
                val episodeName = if (episodeTitle.isNullOrEmpty() || episodeTitle.contains("Full")) {
                    fragment.animeTitle
                } else {
                    episodeTitle
                }

                val intent = Intent(fragment.context, PlayerActivity::class.java)
                intent.putExtra("VIDEO_URL", videoUrl)
                intent.putExtra("ANIME_ID", fragment.animeId)
                intent.putExtra("ANIME_TITLE", fragment.animeTitle)
                intent.putExtra("EPISODE_TITLE", fragment.episode.episode)
                intent.putExtra("EPISODE_NAME", episodeName)
                intent.putExtra("ANIME_IMAGE", fragment.episode.image)
                intent.putExtra("EPISODE_ID", fragment.episode.id)
                intent.putExtra("SELECTED_SERVER_TYPE", server.title ?: "Server")
                intent.putExtra("IS_AUTOPLAY", true)

                 // Unlike the V2 branch, an empty header map adds no VIDEO_HEADERS extra.
                 if (headersToUse.isNotEmpty()) {
                     val gson = com.google.gson.Gson()
                     intent.putExtra("VIDEO_HEADERS", gson.toJson(headersToUse))
                 }

                 // Subtitles come from the server object, and this branch sends no intro or outro
                 // extras.
                 if (server.subtitles != null) {
                     val gson = com.google.gson.Gson()
                     intent.putExtra("SUBTITLES_JSON", gson.toJson(server.subtitles))
                 }

                 if (fragment.activity is PlayerActivity) {
                     fragment.activity?.finish()
                 }
                 
                 fragment.setLoadingState(false, false)
                 fragment.startActivity(intent)
                return
            }
         }
        AppLanguage.ENGLISH -> {
             // This branch fetches through getVideoEn like ENGLISH_V2, but it classifies the
             // resolved video URL instead of the server.
             val headers = fragment.viewModel.getVideoEn(server, fragment.episode.id)
             if (headers != null) {
                  if (!headers.url.isNullOrEmpty() && headers.url != "null") {

                      val videoUrl = headers.url

                      // The match ignores case. "kwik" alone is not listed, so only URLs
                      // containing "kwik.cx" or "kiwi" catch that host.
                      val isProxy = listOf("kwik.cx", "kiwi", "flareon", "mewstream", "mewcdn")
                          .any { videoUrl.contains(it, ignoreCase = true) }
                      val isDirect = videoUrl.contains("m3u8", ignoreCase = true)
                      
                       val intent = Intent(fragment.context, PlayerActivity::class.java)
                       intent.putExtra("VIDEO_URL", videoUrl)
                       intent.putExtra("ANIME_ID", fragment.animeId)
                       intent.putExtra("ANIME_TITLE", fragment.animeTitle)
                       intent.putExtra("EPISODE_TITLE", fragment.episode.episode)
                       val episodeTitle = fragment.episode.title
                       val episodeName = if (episodeTitle.isNullOrEmpty() || episodeTitle.contains("Full")) fragment.animeTitle else episodeTitle
                       intent.putExtra("EPISODE_NAME", episodeName)
                       intent.putExtra("ANIME_IMAGE", fragment.episode.image)
                       intent.putExtra("EPISODE_ID", fragment.episode.id)
                       intent.putExtra("SELECTED_SERVER_TYPE", server.title ?: "Server")
                       intent.putExtra("IS_AUTOPLAY", true)
                       
                       val gson = com.google.gson.Gson()
                       // The copy is mutable so Referer and Origin can be added without touching
                       // the returned map. Null headers start it empty.
                       val finalHeaders = headers.headers.orEmpty().toMutableMap()
                       
                       // Proxy URLs that are not m3u8 get their own URL as Referer, and only that
                       // single header is registered with HeaderUtils.
                       if (isProxy && !isDirect) {
                           finalHeaders["Referer"] = videoUrl
                           com.belvidor.akiyama.data.utils.HeaderUtils.addDynamicHeaders(videoUrl, mapOf("Referer" to videoUrl))
                       }
                       
                       // This step runs after the proxy step, so a URL that matches both ends with
                       // the vidtube Referer. The whole merged map is registered here.
                       if (videoUrl.contains("vidtube.site")) {
                           finalHeaders["Referer"] = "https://vidtube.site/"
                           finalHeaders["Origin"] = "https://vidtube.site"
                           com.belvidor.akiyama.data.utils.HeaderUtils.addDynamicHeaders(videoUrl, finalHeaders)
                       }

                       // An empty map, for example from no returned headers and no proxy or
                       // vidtube match, adds no VIDEO_HEADERS extra.
                       if (finalHeaders.isNotEmpty()) {
                           intent.putExtra("VIDEO_HEADERS", gson.toJson(finalHeaders))
                       }
                       if (headers.subtitles != null) {
                           intent.putExtra("SUBTITLES_JSON", gson.toJson(headers.subtitles))
                       }
                       headers.intro?.let {
                           intent.putExtra("INTRO_START", it.start)
                           intent.putExtra("INTRO_END", it.end)
                       }
                       headers.outro?.let {
                           intent.putExtra("OUTRO_START", it.start)
                           intent.putExtra("OUTRO_END", it.end)
                       }

                       if (fragment.activity is PlayerActivity) {
                           fragment.activity?.finish()
                       }
                       
                       fragment.setLoadingState(false, false)
                       fragment.startActivity(intent)
                       return
                  }
             }
        }
        else -> {
            // Portuguese uses the AniTube sniffer. Every other language in this branch goes
            // through VideoSniffer without headers.
            val sniffedUrl = if (Prefs.isPortuguese()) {
                 AniTubeVideoSniffer.resolveVideoUrl(server.url)
            } else {
                 VideoSniffer.sniffVideoUrl(fragment.requireContext(), server.url)
            }
            
            // The same empty-or-"null" rule decides between launching and the fallback.
            if (!sniffedUrl.isNullOrEmpty() && sniffedUrl != "null") {
                 val intent = Intent(fragment.context, PlayerActivity::class.java)
                 intent.putExtra("VIDEO_URL", sniffedUrl)
                 intent.putExtra("ANIME_ID", fragment.animeId)
                 intent.putExtra("ANIME_TITLE", fragment.animeTitle)
                 // EPISODE_TITLE falls back to an empty string here. This branch sends no
                 // EPISODE_NAME, headers or subtitles.
                 intent.putExtra("EPISODE_TITLE", fragment.episode.episode ?: "")
                 intent.putExtra("ANIME_IMAGE", fragment.episode.image)
                 intent.putExtra("EPISODE_ID", fragment.episode.id)
                 intent.putExtra("SELECTED_SERVER_TYPE", server.title ?: "Server")
                 intent.putExtra("IS_AUTOPLAY", true)
                 
                 if (fragment.activity is PlayerActivity) {
                     fragment.activity?.finish()
                 }
                 
                 fragment.setLoadingState(false, false)
                 fragment.startActivity(intent)
                 return
            }
        }
    }

    // Server returned no URL - try the next one
    fragment.requestPending = false
    // With three servers and serverIndex 1, this tries index 2. At index 2 the test 3 < 3 fails
    // and the empty-URL launch below runs.
    if (serverIndex + 1 < servers.size) {
        fragment.tryServerAt(serverIndex + 1, servers)
    } else {
        // All servers exhausted - launch player with no URL
        val intent = Intent(fragment.context, PlayerActivity::class.java)
        // Unlike the success paths, this launch leaves any hosting PlayerActivity open and sends
        // no SELECTED_SERVER_TYPE.
        intent.putExtra("VIDEO_URL", "")
        intent.putExtra("ANIME_ID", fragment.animeId)
        intent.putExtra("ANIME_TITLE", fragment.animeTitle)
        intent.putExtra("EPISODE_TITLE", fragment.episode.episode ?: "")
        intent.putExtra("ANIME_IMAGE", fragment.episode.image)
        intent.putExtra("EPISODE_ID", fragment.episode.id)
        intent.putExtra("IS_AUTOPLAY", true)
        
        // Loading is cleared before the final launch, just as on every successful path.
        fragment.setLoadingState(false, false)
        fragment.startActivity(intent)
    }
}
