/*
 * Loads the episode's server list from a source chosen by the language preference, then on the
 * main dispatcher picks a default server and fills the selector list. Each branch turns its own
 * response into a list of Server. Any exception or unsuccessful response yields an empty list,
 * which ends in a no-videos message instead of showing the selector. The default index keeps the
 * activity's current selection while it is still in range; otherwise it is found by matching the
 * preferred audio against server titles. Tapping an entry hides the selector view and hands the
 * server and its position to the activity.
 */
package app.ui.listeners

import android.view.View
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.episodes.ServerAdapter
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.models.content.Server
import com.belvidor.akiyama.data.utils.AppLanguage
import com.belvidor.akiyama.data.utils.English1Scraper
import com.belvidor.akiyama.data.utils.Prefs
import com.belvidor.akiyama.data.utils.SubtitleHelper
import com.belvidor.akiyama.ui.activities.player.PlayerActivity
import java.util.regex.Pattern
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import helpers.MessageHelper

internal class ServerSelectionTask(
    private val activity: PlayerActivity,
    private val playerView: PlayerView,
    private val view: View
) {

    /**
     * The fetch runs on the caller's dispatcher; only the view work below is moved to the main
     * dispatcher.
     */
    suspend fun run() {

        val servers = try {

            when (Prefs.language) {

                AppLanguage.ENGLISH -> {

                    // If episodeId is null, the !! throws here, and the catch below turns that
                    // into an empty list; the same holds in the other branches.
                    val list = English1Scraper.getServers(activity.episodeId!!)

                    // True when at least one server is not a dub, raw, caption or plain "sub" entry
                    val hasPlainServer = list.any {

                        val title = it.title.trim().lowercase()

                        !(title.contains("dub") ||
                                title.contains("raw") ||
                                it.serverCode.contains("caption_1", ignoreCase = true) ||
                                title.startsWith("sub -") ||
                                title == "sub")
                    }

                    SubtitleHelper.formatAndSortEnglishServers(list, hasPlainServer)

                }

                AppLanguage.ENGLISH_V2 -> {

                    val res = activity.networkDataSource.getServersEn2(
                        PlayerActivity.cleanId(activity.episodeId!!)
                    )

                    val body = res.body()

                    // Three checks must all hold: HTTP success, a parsed body and the body's own
                    // success flag; otherwise there are no servers.
                    if (res.isSuccessful && body != null && body.success)
                        SubtitleHelper.formatAndSortEnglishServers(body.data)
                    else
                        emptyList()

                }

                AppLanguage.HINDI -> {

                    val num = activity.episodeNumber
                        ?.let {
                            // Strips every non-digit, so "Episode 12" becomes "12"; a null episode
                            // number falls back to "1", but a number with no digits gives "".
                            Pattern.compile("[^0-9]")
                                .matcher(it)
                                .replaceAll("")
                        } ?: "1"

                    val res = activity.networkDataSource.getWatchHi(
                        PlayerActivity.cleanId(activity.animeId ?: ""),
                        num
                    )

                    if (res.isSuccessful)

                        // Title is the language (default "PLAY") plus any non-empty tip in
                        // parentheses, uppercased; e.g. language "hindi" and tip "fast" give
                        // "HINDI (FAST)". A null body or server list gives an empty list.
                        res.body()?.servers?.map { s ->
                            Server(
                                s.name,
                                (s.language ?: "PLAY").let {
                                    if (s.tip.orEmpty().isNotEmpty())
                                        "$it (${s.tip})"
                                    else it
                                }.uppercase(),
                                url = s.url
                            )
                        }.orEmpty()

                    else emptyList()

                }

                else -> {

                    activity.episodesRepository.getEpisodeServers(activity.episodeId!!)

                }

            }

        } catch (e: Exception) {
            // Any failure, such as a null id, a network error or a parse error, leaves the list
            // empty, so the block below reports no videos.
            emptyList()
        }

        withContext(Dispatchers.Main) {

            if (servers.isEmpty()) {

                MessageHelper.showResourceMessage(
                    activity,
                    R.string.no_videos,
                    "getString(...)"
                )

                return@withContext
            }

            // Preference order: the activity's current preferredAudio, then the saved preference,
            // then "SUB".
            val pref =
                activity.preferredAudio
                    ?: activity.savedAudioPreference()
                    ?: "SUB"

            val pref2 =
                pref.uppercase()

            // If no title matches, the index falls back to 0, the first server.
            activity.selectedServerIndex =
                activity.selectedServerIndex.takeIf { it in servers.indices }
                    ?: servers.indexOfFirst {

                        val st = it.title.uppercase()

                        val titleDub = st.contains("DUB") ||
                                st.contains("DUBBED") ||
                                st.contains("LATINO") ||
                                st.contains("LAT") ||
                                st.contains("DOBLADO")

                        val titleSub = st.contains("SUB") ||
                                st.contains("SUBTITLED") ||
                                st.contains("SUBTITULADO")

                        // Dub words are checked before sub words, so a preference with any dub
                        // word picks the first dub title. E.g. preference "Latino" becomes
                        // "LATINO" and matches a title "LAT - HD". "SUB" matches "SUB - HD-1" but
                        // not "DUB". Any other preference matches titles that contain it.
                        when {

                            pref2.contains("DUB") ||
                                    pref2.contains("DUBBED") ||
                                    pref2.contains("LATINO") ||
                                    pref2.contains("LAT") ||
                                    pref2.contains("DOBLADO") ->

                                titleDub

                            pref2.contains("SUB") ||
                                    pref2.contains("SUBTITLED") ||
                                    pref2.contains("SUBTITULADO") ->

                                titleSub

                            else ->

                                st.contains(pref2)

                        }
                    }.takeIf { it >= 0 } ?: 0

            // If the list view is not found, no adapter is set, but the selector view is still
            // made visible.
            playerView
                .findViewById<RecyclerView>(
                    R.id.serverSelectorList
                )
                ?.apply {

                    layoutManager =
                        LinearLayoutManager(activity)

                    adapter =
                        ServerAdapter(
                            servers,
                            activity.selectedServerIndex
                        ) { server, position ->

                            view.visibility = View.GONE

                            // The selector is hidden before the activity switches to the tapped
                            // server; true is passed as the third argument.
                            activity.selectServer(
                                server,
                                position,
                                true
                            )

                        }

                }

            // Reached only with a non-empty list; the early return above leaves the view's
            // visibility unchanged.
            view.visibility =
                View.VISIBLE

        }

    }

}
