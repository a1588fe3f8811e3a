/*
 * Loads the current episode's playback servers from the source that matches the language
 * preference, then fills a drawer RecyclerView with one selectable row per server. The fetch runs
 * on the caller's coroutine context, and any exception there becomes an empty list. The result is
 * then handled on the main dispatcher. An empty list only shows a "no server" message. Otherwise
 * each server gets a display label built from its title and the active language, the row whose
 * index equals selectedServerIndex is marked selected, and a click passes that server and its
 * index to selectServer.
 */
package com.belvidor.akiyama.ui.activities.player

import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.models.content.Server
import com.belvidor.akiyama.data.utils.AppLanguage
import com.belvidor.akiyama.data.utils.English1Scraper
import com.belvidor.akiyama.data.utils.Prefs
import com.belvidor.akiyama.data.utils.SubtitleHelper
import androidx.recyclerview.widget.RecyclerView
import helpers.MessageHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun PlayerActivity.loadServersForDrawer(recyclerView: RecyclerView) {
    val servers = try {
        when (Prefs.language) {
            AppLanguage.ENGLISH -> {
                // A null episodeId throws here, and the catch below turns that into an empty list,
                // as it does for the other !! uses.
                val rawServers = English1Scraper.getServers(episodeId!!)
                // True when at least one server is neither dubbed, raw, captioned nor a plain "sub" entry
                val hasEmbed = rawServers.any { server ->
                    val lowerTitle = server.title.trim().lowercase()
                    // Titles are trimmed and lowercased first, so " Sub - 2 " fails the startsWith
                    // test, while a title such as "Vidplay" counts as long as its serverCode lacks
                    // "caption_1".
                    !lowerTitle.contains("dub") && !lowerTitle.contains("raw") &&
                        !server.serverCode.contains("caption_1", ignoreCase = true) &&
                        !lowerTitle.startsWith("sub -") && lowerTitle != "sub"
                }
                SubtitleHelper.formatAndSortEnglishServers(rawServers, hasEmbed)
            }
            AppLanguage.ENGLISH_V2 -> {
                val response = networkDataSource.getServersEn2(PlayerActivity.cleanId(episodeId!!))
                // Both the HTTP status and the body's own success flag must pass, so a 200
                // response with success=false still gives an empty list.
                if (response.isSuccessful && response.body()?.success == true) {
                    SubtitleHelper.formatAndSortEnglishServers(response.body()!!.data)
                } else {
                    emptyList()
                }
            }
            AppLanguage.HINDI -> {
                // The episode number is reduced to its digits, so "Ep 12" becomes "12". A null
                // number falls back to "1", while a number with no digits becomes an empty string.
                // A null animeId is cleaned as an empty string.
                val response = networkDataSource.getWatchHi(PlayerActivity.cleanId(animeId ?: ""), episodeNumber?.replace(Regex("[^0-9]"), "") ?: "1")
                if (response.isSuccessful) {
                    // Label example: language "Hindi" with tip "HD" gives "HINDI (HD)", and a null
                    // language with no tip gives "PLAY". A null body or server list ends as an
                    // empty list through orEmpty.
                    response.body()?.servers?.map { s ->
                        val tip = s.tip ?: ""
                        val label = s.language ?: "PLAY"
                        Server(
                            s.name,
                            (if (tip.isNotEmpty()) "$label ($tip)" else label).uppercase(),
                            url = s.url,
                        )
                    }.orEmpty()
                } else {
                    emptyList()
                }
            }
            else -> episodesRepository.getEpisodeServers(episodeId!!)
        }
    } catch (e: Exception) {
        // Network failures, parse errors and null-id exceptions all land here, so the UI sees them
        // the same way as a source that returned no servers.
        emptyList()
    }

    withContext(Dispatchers.Main) {
        if (servers.isEmpty()) {
            MessageHelper.showResourceMessage(this@loadServersForDrawer, R.string.no_server_available, "getString(...)")
            // Returning early leaves any adapter already on the RecyclerView in place.
            return@withContext
        }

        val adapter = PlayerActivity.ServerAdapter(
            items = servers.mapIndexed { index, server ->
                PlayerActivity.ServerItem(
                    id = server.serverCode,
                    name = if (Prefs.isFrench() || Prefs.isEnglish() || Prefs.isMultilanguage()) {
                        server.title
                    } else if (Prefs.isEnglishV2()) {
                        // "h-sub" is tested before "dub", so a title like "HSub/Dub" is shown as
                        // "H-Subtitled".
                        if (server.title.lowercase().contains("h-sub") || server.title.lowercase().contains("hsub")) "H-Subtitled"
                        else if (server.title.lowercase().contains("dub") || server.title.lowercase().contains("dubbed")) "Dubbed"
                        else "Subtitled"
                    } else {
                        val t = server.title.lowercase()
                        if (Prefs.isEnglishV3()) {
                            val hasH = t.contains("h-sub") || t.contains("hsub")
                            val hasA = t.contains("a-dub") || t.contains("adub")
                            val hasDub = t.contains("dub")
                            // The order matters because "a-dub" also contains "dub". A-dubbed
                            // titles must be caught before the plain dub case, and any H-sub match
                            // wins over both.
                            when {
                                hasH -> "H-SUBTITLED"
                                hasA -> "A-DUBBED"
                                hasDub -> "DUBBED"
                                else -> "SUBTITLED"
                            }
                        } else {
                            // The remaining languages match on substrings, so "Latino" and
                            // "Castellano" both show as LATINO and everything else shows as
                            // SUBTITULADO.
                            if (t.contains("lat") || t.contains("castellano")) "LATINO" else "SUBTITULADO"
                        }
                    },
                    selected = index == selectedServerIndex,
                    payload = Pair(index, server),
                )
            },
            onServerClick = { item ->
                (item.payload as? Pair<*, *>)?.let { (index, server) ->
                    val serverPair = Pair(
                        index as Int,
                        server as Server,
                    )
                    // The payload is unpacked back into the index and server the row was built
                    // with, and a payload that is not a Pair is skipped by the as? cast. The
                    // selection is flagged as manual.
                    selectServer(serverPair.second, serverPair.first, isManualSelection = true)
                    refreshSelection(0)
                }
            },
        )

        recyclerView.adapter = adapter
    }
}
