package com.belvidor.akiyama.ui.activities.detail

import app.adapters.EpisodeAdapter
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.models.content.Anime
import com.belvidor.akiyama.data.models.content.Episode
import com.belvidor.akiyama.data.models.content.Server
import com.belvidor.akiyama.data.models.video.VideoResponse
import com.belvidor.akiyama.data.utils.AniTubeVideoSniffer
import com.belvidor.akiyama.data.utils.AppLanguage
import com.belvidor.akiyama.data.utils.HeaderUtils
import com.belvidor.akiyama.data.utils.Prefs
import com.belvidor.akiyama.ui.activities.manga.EpisodeHolder
import com.belvidor.akiyama.ui.activities.manga.MangaReaderActivity
import com.belvidor.akiyama.ui.fragments.serverSelectionSheet.ServerSelectionSheet
import dagger.hilt.android.AndroidEntryPoint
import databinding.ActivityDetailBinding
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.withContext
import app.schedule2.VideoSniffer

@AndroidEntryPoint
class DetailActivity : DetailActivityBase() {

    private lateinit var adapter: EpisodeAdapter
    private lateinit var anime: Anime
    private var isFetchingDetails = false
    private lateinit var binding: ActivityDetailBinding

    private val viewModel: DetailViewModel by viewModels()

    private val episodes = ArrayList<Episode>()

    private val pageSize: Int = 0

    private var loadJob: Job? = null

    private val activeTasks = AtomicInteger(0)

    // Semáforo de 3 permisos y scope de IO compartidos
    object ConcurrencyLimiter {
        // At most 3 holders at a time. Being an object, it is shared by every DetailActivity
        // instance.
        val semaphore = Semaphore(3)
        // SupervisorJob keeps one failed child from cancelling the others. This scope is not tied
        // to the activity lifecycle.
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    }

    fun openEpisode(episode: Episode) {
        // MANGA: usa lector dedicado
        if (this::anime.isInitialized && anime.type == "Manga") {
            // indexOf gives -1 for an episode not in the list, which is clamped to open the first
            // one.
            val ep = episodes.indexOf(episode).coerceAtLeast(0)
            // The full list travels through EpisodeHolder. The parcelled anime below is sent with
            // episodes, description and related emptied.
            EpisodeHolder.episodes = episodes
            startActivity(
                Intent(
                    this,
                    MangaReaderActivity::class.java
                )
                    .putExtra(
                        "anime-parcelable",
                        anime.copy(description = null, episodes = emptyList(), related = emptyList())
                    )
                    .putExtra("episode-index-parcelable", ep)
            )
            // Manga never reaches server selection.
            return
        }

        // True when none of the English flags is set. Such users always get auto mode instead of
        // the selection sheet.
        val isHiddenByGeoblock = !Prefs.isEnglish && !Prefs.isEnglishV2 && !Prefs.isEnglishV3
        // Auto mode runs unless details are being fetched and the user is not geoblocked.
        // Otherwise the manual server sheet below is shown.
        if (!isFetchingDetails || isHiddenByGeoblock) {
            showToast(getString(R.string.choosing_server_auto))
            lifecycleScope.launch(Dispatchers.IO) {
                // Modo auto: elige servidor SUB/DUB según preferencia guardada, luego reproduce
                try {
                    // Branch order matters when flags overlap. HINDI wins over every English flag,
                    // and V3 wins over V1/V2. The same precedence is repeated in the per-server
                    // resolution below.
                    val servers = when {
                        Prefs.language == AppLanguage.HINDI -> viewModel.getHindiServers(episode.id)
                        Prefs.isEnglishV3 -> viewModel.getServers(episode.id)
                        Prefs.isEnglish || Prefs.isEnglishV2 -> viewModel.getEnglishServers(episode.id)
                        else -> viewModel.getServers(episode.id)
                    }
                    // Stops on a null or empty list; servers.first() below would throw on an empty
                    // one.
                    if (servers == null || servers.isEmpty()) {
                        withContext(Dispatchers.Main) { showToast(getString(R.string.choosing_server_auto)) }
                        return@launch
                    }

                    val prefs = getSharedPreferences("player_prefs", android.content.Context.MODE_PRIVATE)
                    // A blank value in Prefs.preferredAudio falls back to "smart_server_type"
                    // stored in player_prefs. If both are missing, the first server is used.
                    val preferredAudio = Prefs.preferredAudio.takeIf { it.isNotBlank() }
                        ?: prefs.getString("smart_server_type", null)

                    val preferredServer = if (preferredAudio != null) {
                        servers.firstOrNull { s ->
                            val title = (s.title ?: "").uppercase()
                            val sc = (s.serverCode ?: "").lowercase()
                            // "DUB" matches DUB or LAT in the title, or a dub suffix on
                            // serverCode. Any other value matches SUB, the value itself in the
                            // title, or a sub suffix.
                            if (preferredAudio == "DUB") title.contains("DUB") || title.contains("LAT") || sc.endsWith("|dub") || sc.endsWith("|dubbed")
                            else title.contains("SUB") || title.contains(preferredAudio) || sc.endsWith("|sub") || sc.endsWith("|soft-sub") || sc.endsWith("|softsub")
                        } ?: servers.first()
                    } else servers.first()

                    var videoUrl: String? = null
                    var videoResponse: VideoResponse? = null
                    var selectedServer: Server? = null
                    // Preferred server is taken from this same list, so indexOf normally finds it.
                    // The -1 guard falls back to index 0. Example: 5 servers with the preferred
                    // one at index 3 are tried in order 3, 4, 0, 1, 2.
                    val startIndex = servers.indexOf(preferredServer).takeIf { it != -1 } ?: 0
                    val count = servers.size

                    // Prueba los servidores en orden circular empezando por el preferido
                    for (i in 0 until count) {
                        // The modulo wraps the walk around so every server is tried exactly once.
                        val server = servers[(startIndex + i) % servers.size]
                        try {
                            when {
                                Prefs.language == AppLanguage.HINDI -> videoUrl = server.url
                                Prefs.isEnglishV3 -> {
                                    val headers = server.headers ?: emptyMap()
                                    // A null title throws here. The per-server catch treats that
                                    // as a failed server and moves on.
                                    val title = server.title!!.lowercase()
                                    val url = server.url
                                    val isKwik = url.contains("kwik.cx") ||
                                        title.contains("kiwi") ||
                                        title.contains("kwik") ||
                                        server.url.contains("flareon", ignoreCase = true) ||
                                        server.url.contains("mewstream", ignoreCase = true) ||
                                        server.url.contains("mewcdn", ignoreCase = true)
                                    val isM3u8 = server.url.contains("m3u8", ignoreCase = true)
                                    // Player headers: kwik-like non-m3u8 links get the server URL
                                    // as Referer. Otherwise the server headers are used, or null
                                    // when they are empty.
                                    val responseHeaders = if (!isM3u8 && isKwik) {
                                        mapOf("Referer" to server.url)
                                    } else {
                                        headers.takeIf { it.isNotEmpty() }
                                    }
                                    if (!isM3u8) {
                                        // Sniffing uses different headers from playback. Kwik-like
                                        // pages get a fixed Referer.
                                        val sniffHeaders = if (isKwik) {
                                            mapOf("Referer" to "https://animepahe.pw/")
                                        } else {
                                            headers.takeIf { it.isNotEmpty() }
                                        }
                                        val sniffed = VideoSniffer.shared.sniffVideoUrl(
                                            this@DetailActivity,
                                            server.url,
                                            headers = sniffHeaders
                                        )
                                        videoUrl = sniffed
                                        videoResponse = VideoResponse(
                                            url = sniffed ?: "",
                                            isM3U8 = sniffed != null && sniffed.contains("m3u8"),
                                            headers = responseHeaders,
                                            subtitles = server.subtitles
                                        )
                                    } else {
                                        videoUrl = server.url
                                        videoResponse = VideoResponse(
                                            url = server.url,
                                            isM3U8 = true,
                                            headers = responseHeaders,
                                            subtitles = server.subtitles
                                        )
                                    }
                                    val resolvedUrl = videoUrl
                                    // Dynamic headers are registered only when both a URL and
                                    // headers exist.
                                    if (!resolvedUrl.isNullOrEmpty() && !responseHeaders.isNullOrEmpty()) {
                                        HeaderUtils.addDynamicHeaders(resolvedUrl, responseHeaders)
                                    }
                                }
                                Prefs.isEnglishV2 || Prefs.isEnglish -> {
                                    val response = viewModel.resolveServer(server, episode.id)
                                    videoResponse = response
                                    val resolvedUrl = response?.url
                                    videoUrl = resolvedUrl
                                    val headers = response?.headers
                                    if (!resolvedUrl.isNullOrEmpty() && !headers.isNullOrEmpty()) {
                                        HeaderUtils.addDynamicHeaders(resolvedUrl, headers)
                                    }
                                }
                                Prefs.isMultilanguage -> {
                                    val isM3u8 = server.url.contains("m3u8", ignoreCase = true)
                                    val headers = server.headers ?: emptyMap()
                                    val responseHeaders = headers.takeIf { it.isNotEmpty() }
                                    if (!isM3u8) {
                                        val sniffed = VideoSniffer.shared.sniffVideoUrl(
                                            this@DetailActivity,
                                            server.url,
                                            headers = responseHeaders
                                        )
                                        videoUrl = sniffed
                                        videoResponse = VideoResponse(
                                            url = sniffed ?: "",
                                            isM3U8 = sniffed != null && sniffed.contains("m3u8"),
                                            headers = responseHeaders,
                                            subtitles = server.subtitles
                                        )
                                    } else {
                                        videoUrl = server.url
                                        videoResponse = VideoResponse(
                                            url = server.url,
                                            isM3U8 = true,
                                            headers = responseHeaders,
                                            subtitles = server.subtitles
                                        )
                                        // In this mode headers are registered only for direct m3u8
                                        // links. Sniffed URLs keep them in the response alone.
                                        if (headers.isNotEmpty()) {
                                            HeaderUtils.addDynamicHeaders(server.url, headers)
                                        }
                                    }
                                }
                                Prefs.isPortuguese -> videoUrl = AniTubeVideoSniffer.resolveVideoUrl(server.url)
                                else -> videoUrl = VideoSniffer.shared.sniffVideoUrl(this@DetailActivity, server.url)
                            }
                        } catch (e: Exception) {
                            // Any failure clears the URL so a partial value from this server
                            // cannot end the loop.
                            videoUrl = null
                        }
                        // The first server that yields a non-empty URL wins, and the rest are not
                        // tried.
                        if (!videoUrl.isNullOrEmpty()) {
                            selectedServer = server
                            break
                        }
                    }

                    if (!videoUrl.isNullOrEmpty()) {
                        // UI updates must run on Main because this coroutine runs on IO.
                        withContext(Dispatchers.Main) {
                            hideOptionsPanel()
                            updateNextEpisodeButton()
                        }
                    } else {
                        withContext(Dispatchers.Main) { showToast(getString(R.string.choosing_server_auto)) }
                    }
                } catch (e: Exception) {
                    withContext(Dispatchers.Main) { showToast(getString(R.string.choosing_server_auto)) }
                }
            }
            return
        }

        ServerSelectionSheet().apply {
            arguments = Bundle().apply {
                putParcelable("episode-parcelable", episode)
                // A null id or title is passed as an empty string.
                putString("ARG_ANIME_ID", this@DetailActivity.anime.id ?: "")
                putString("ARG_ANIME_TITLE", this@DetailActivity.anime.title ?: "")
                putString("ARG_ANIME_IMAGE", this@DetailActivity.anime.image)
                putBoolean("ARG_IS_DOWNLOAD", false)
                putBoolean("ARG_IS_CAST", true)
                putString("ARG_ANILIST_ID", this@DetailActivity.viewModel.anilistId)
            }
        }.show(supportFragmentManager, "ServerSelectionBottomSheet")
    }
}
