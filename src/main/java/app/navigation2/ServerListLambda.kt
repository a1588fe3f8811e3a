/*
 * One-argument callback with two modes chosen by kind. Mode 0 tests whether a pair's first value
 * equals a target string. The other mode takes a server list for a ServerSelectionSheet and splits
 * it into a dub group and a sub group using title keywords that depend on Prefs.language. In
 * autoPlay it ranks servers by preferred audio and quality, moves the best one to the front and
 * passes the list to tryServerAt. Otherwise it fills the two adapters, shows the non-empty groups
 * and moves focus.
 */
package app.navigation2

import android.content.Context
import android.view.View
import app.tv.launcher.ServerSelectionSheet
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.models.content.Server
import com.belvidor.akiyama.data.utils.AppLanguage
import com.belvidor.akiyama.data.utils.Prefs
import java.util.Locale
import kotlin.jvm.internal.Lambda

/**
 * target must be a String when kind is 0 and a ServerSelectionSheet otherwise, or the casts in
 * invoke throw ClassCastException.
 */
class ServerListLambda(
    val target: Any,
    val kind: Int,          // 0 = compare a pair's first value with target, otherwise = handle a server list
) : Lambda<Any>(1), (Any?) -> Any {
    override fun invoke(s: Any?): Any = when (kind) {
        0 -> {
            val pair = s as Pair<*, *>
            // Uses equals, so a null first value gives false.
            pair.first == target as String
        }
        else -> {
        var servers = s as List<Server>
        val sheet = target as ServerSelectionSheet

        // In autoPlay the progress bar is left as it is.
        if (!sheet.autoPlay) {
            sheet.binding.pbLoading.visibility = View.GONE
        }

        val dubServers: List<Server>
        val subServers: List<Server>

        // In every branch the sub group is the complement of the dub group, so each server lands
        // in exactly one of them. Example, English: titles "Ep DUB" and "Ep SUB" give dub ["Ep
        // DUB"] and sub ["Ep SUB"].
        when (Prefs.language) {
            AppLanguage.FRENCH -> {
                dubServers = servers.filter {
                    it.title.contains("double", ignoreCase = true) ||
                    it.title.contains("doublé", ignoreCase = true) ||
                    it.title.contains("dub", ignoreCase = true)
                }
                subServers = servers.filter { it !in dubServers }
            }
            AppLanguage.ENGLISH, AppLanguage.ENGLISH_V2, AppLanguage.ENGLISH_V3, AppLanguage.MULTILANGUAGE -> {
                dubServers = servers.filter { it.title.contains("DUB", ignoreCase = true) }
                subServers = servers.filter { it !in dubServers }
            }
            AppLanguage.PORTUGUESE -> {
                dubServers = servers.filter {
                    it.title.contains("dublado", ignoreCase = true) ||
                    it.title.contains("dub", ignoreCase = true)
                }
                subServers = servers.filter { it !in dubServers }
            }
            else -> {
                // Any language not listed above falls here, and titles containing LAT or
                // Castellano, ignoring case, go to the dub group.
                dubServers = servers.filter {
                    it.title.contains("LAT", ignoreCase = true) ||
                    it.title.contains("Lat", ignoreCase = true) ||
                    it.title.contains("Castellano", ignoreCase = true)
                }
                subServers = servers.filter { it !in dubServers }
            }
        }

        if (sheet.autoPlay) {
            var bestServer: Server? = null

            if (servers.isNotEmpty()) {
                val autoPlayPrefs = sheet.requireContext().getSharedPreferences("player_prefs", Context.MODE_PRIVATE)
                val storedType = autoPlayPrefs?.getString("smart_server_type", null)

                // A dub preference in the app settings overrides the stored server type
                val preferredType = if (Prefs.getPreferredAudio().uppercase(Locale.ROOT).contains("DUB")) {
                    "DUB"
                } else {
                    // Order of choice: a dub audio preference, then the stored type, then a
                    // non-blank audio preference, then "SUB". Example: audio preference "" and no
                    // stored type gives "SUB".
                    storedType ?: Prefs.getPreferredAudio().takeIf { it.isNotBlank() } ?: "SUB"
                }

                // A type naming LAT, such as "LATINO", also targets dubbed servers.
                val targetAudio = preferredType.uppercase(Locale.ROOT).contains("DUB") ||
                        preferredType.uppercase(Locale.ROOT).contains("LAT")

                // Helper to check if a server matches the target audio logic
                fun isMatch(s: Server): Boolean {
                    val title = s.title?.uppercase(Locale.ROOT) ?: ""
                    val code = s.serverCode?.lowercase(Locale.ROOT) ?: ""
                    // Broader than the group split above: a lowercase server code ending in "|dub"
                    // or "|dubbed" marks a dub server whatever its title says.
                    val isDub = title.contains("DUB") ||
                                title.contains("DUBBED") ||
                                title.contains("LATINO") ||
                                title.contains("LAT") ||
                                title.contains("DOBLADO") ||
                                code.endsWith("|dub") ||
                                code.endsWith("|dubbed")
                    // Returns true for dub servers when dubbed audio is targeted, otherwise for
                    // non-dub servers.
                    return if (targetAudio) isDub else !isDub
                }

                // Fall back to all servers when none has the target audio
                val audioMatches = servers.filter { isMatch(it) }
                val candidates = if (audioMatches.isEmpty()) servers else audioMatches

                // A missing key yields "Auto", which contains no number, so startQuality becomes
                // null.
                val preferredQuality = autoPlayPrefs?.getString("preferred_quality", "Auto")?.lowercase(Locale.ROOT) ?: "auto"
                // Checked from 1080 down and the first match wins, so "1080p" gives "1080".
                val startQuality = when {
                    preferredQuality.contains("1080") -> "1080"
                    preferredQuality.contains("720") -> "720"
                    preferredQuality.contains("480") -> "480"
                    preferredQuality.contains("360") -> "360"
                    else -> null
                }

                // Preferred quality first, then lower ones, then higher ones
                val qualityOrder = ArrayList<String>()
                if (startQuality != null) {
                    qualityOrder.add(startQuality)
                }
                val qualities = listOf("1080", "720", "480", "360")
                // Example: start "720" gives the order [720, 480, 360, 1080]. With no start
                // quality the list stays empty and the search loop is skipped.
                if (startQuality != null) {
                    val index = qualities.indexOf(startQuality)
                    if (index != -1) {
                        for (i in index + 1 until qualities.size) {
                            val quality = qualities[i]
                            if (quality !in qualityOrder) {
                                qualityOrder.add(quality)
                            }
                        }
                        for (i in index - 1 downTo 0) {
                            val quality = qualities[i]
                            if (quality !in qualityOrder) {
                                qualityOrder.add(quality)
                            }
                        }
                    }
                }

                for (quality in qualityOrder) {
                    // Matches a quality as a substring of the lowercase title or code, and among
                    // candidates the earliest in list order wins.
                    bestServer = candidates.firstOrNull {
                        val title = it.title?.lowercase(Locale.ROOT) ?: ""
                        val code = it.serverCode?.lowercase(Locale.ROOT) ?: ""
                        title.contains(quality) || code.contains(quality)
                    }
                    if (bestServer != null) {
                        break
                    }
                }

                // Fallback to first available
                if (bestServer == null) {
                    // Used when no preference is set or no candidate names any quality in the
                    // order.
                    bestServer = candidates.firstOrNull()
                }
            }

            // The best server goes first and the rest keep their order. The filter drops every
            // entry equal to it.
            if (bestServer != null) {
                // Try the best one first
                servers = listOf(bestServer) + servers.filter { it != bestServer }
            }
            if (servers.isNotEmpty()) {
                // Index 0 is the best server whenever one was chosen.
                sheet.tryServerAt(0, servers)
            } else {
                sheet.setLoadingState(false, false)
                sheet.showToast(sheet.getString(R.string.no_direct_link))
            }
        } else {
            // Container visibility below is based on the unfiltered groups, so a group is shown
            // even if filterByQuality empties its adapter list.
            val filteredSubServers = sheet.filterByQuality(subServers)
            val filteredDubServers = sheet.filterByQuality(dubServers)

            sheet.adapterSub.apply {
                this.servers = filteredSubServers
                notifyDataSetChanged()
            }
            sheet.adapterLat.apply {
                this.servers = filteredDubServers
                notifyDataSetChanged()
            }

            sheet.binding.groupSubContainer.visibility = if (subServers.isNotEmpty()) View.VISIBLE else View.GONE
            sheet.binding.groupLatContainer.visibility = if (dubServers.isNotEmpty()) View.VISIBLE else View.GONE

            if (subServers.isNotEmpty()) {
                // Focus goes to the sub list after 100 ms, or to the dub list when there are no
                // sub servers.
                sheet.binding.rvServersSub.postDelayed({ sheet.binding.rvServersSub.requestFocus() }, 100)
            } else if (dubServers.isNotEmpty()) {
                sheet.binding.rvServersLat.postDelayed({ sheet.binding.rvServersLat.requestFocus() }, 100)
            } else if (servers.isEmpty()) {
                // Reached when both groups are empty, which happens for an empty server list.
                sheet.setLoadingState(false, false)
                sheet.showToast(sheet.getString(R.string.no_servers_available))
            }
        }
        // The list mode yields Unit, while mode 0 yields the Boolean from the comparison.
        Unit
        }
    }
}
