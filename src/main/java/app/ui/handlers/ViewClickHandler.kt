/*
 * Routes clicks by kind. Kind 0 closes a LoginActivity. Kind 1 opens server choice in a
 * PlayerActivity: in TV mode it pauses playback and shows a ServerSelectionSheet built from the
 * current episode, and otherwise it toggles an in-layout server panel, filling it through
 * ServerSelectionTask. Any other kind sets a MangaReaderActivity's read mode to 0.
 */
package app.ui.handlers

import androidx.appcompat.app.AppCompatActivity
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import helpers.MessageHelper
import app.ui.listeners.ServerSelectionTask
import app.tv.launcher.ServerSelectionSheet
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.models.content.Episode
import com.belvidor.akiyama.ui.activities.login.LoginActivity
import com.belvidor.akiyama.ui.activities.manga.MangaReaderActivity
import com.belvidor.akiyama.ui.activities.player.PlayerActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class ViewClickHandler(private val target: AppCompatActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val activity = target as LoginActivity
                activity.finish()
            }
            1 -> {
                val activity = target as PlayerActivity

                // Without an episode id the click does nothing in either mode, and this check also
                // keeps the !! below from failing.
                if (activity.episodeId == null) return

                if (activity.isTvMode()) {
                    // ✅ PAUSAR VIDEO ANTES DE ABRIR EL MENÚ
                    activity.player?.pause()

                    // Only the id is required, and it was checked above. Missing title, number and
                    // thumbnail become empty strings.
                    val episode = Episode(
                        id = activity.episodeId!!,
                        title = activity.episodeTitle ?: "",
                        episode = activity.episodeNumber ?: "",
                        thumbnail = activity.episodeImage ?: ""
                    )

                    // A null anime id or title is passed on as an empty string.
                    val animeId = activity.animeId ?: ""
                    val animeTitle = activity.animeTitle ?: ""

                    val sheet = ServerSelectionSheet().apply {
                        arguments = Bundle().apply {
                            putParcelable("episode-parcelable", episode)
                            putString("ARG_ANIME_ID", animeId)
                            putString("ARG_ANIME_TITLE", animeTitle)
                            putBoolean("ARG_AUTO_PLAY", false)
                        }
                    }

                    sheet.show(activity.supportFragmentManager, "TvServerSelection")

                } else {
                    // Without a player view, or without a server_selection_container inside it,
                    // the click is silently dropped.
                    val root = activity.playerView ?: return
                    val panel = root.findViewById<View>(R.id.server_selection_container) ?: return
                    val url = activity.videoUrl
                    // Any URL that starts with http, including https, passes. A null URL or
                    // another scheme shows the select-server message instead.
                    if (url == null || !url.startsWith("http")) {
                        MessageHelper.showResourceMessage(activity, R.string.select_server_first, "getString(...)")
                        return
                    }
                    // A visible panel is simply hidden, while a hidden one is filled by
                    // ServerSelectionTask rather than shown directly here.
                    if (panel.visibility == View.VISIBLE) {
                        panel.visibility = View.GONE
                    } else {
                        // The task runs in the activity's lifecycleScope on the IO dispatcher, so
                        // it is cancelled when the activity is destroyed.
                        activity.lifecycleScope.launch(Dispatchers.IO) {
                            ServerSelectionTask(activity, root, panel).run()
                        }
                    }
                }
            }
            else -> {
                val activity = target as MangaReaderActivity
                activity.setReadMode(0)
            }
        }
    }
}
