/*
 * An observer callback whose kind picks both the expected value type and the target type. Kind 0
 * deletes the given notification on a background coroutine. Kind 1 switches a
 * DownloadedEpisodesActivity between its selection bar and its toolbar based on the selected
 * count. Any other kind receives a ServerSelectionSheet's server list, may sort it, and binds it
 * to a two-column grid.
 */
package app.ui.callbacks

import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import app.adapters.ServerAdapter
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.models.content.Server
import com.belvidor.akiyama.data.persistence.entities.NotificationEntity
import com.belvidor.akiyama.data.utils.AppLanguage
import com.belvidor.akiyama.data.utils.Prefs
import com.belvidor.akiyama.ui.activities.downloads.episodes.DownloadedEpisodeComparator
import com.belvidor.akiyama.ui.activities.downloads.episodes.DownloadedEpisodesActivity
import com.belvidor.akiyama.ui.activities.notifications.NotificationsActivity
import com.belvidor.akiyama.ui.fragments.serverSelectionSheet.ServerClickHandler
import com.belvidor.akiyama.ui.fragments.serverSelectionSheet.ServerComparator
import com.belvidor.akiyama.ui.fragments.serverSelectionSheet.ServerSelectionSheet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ObserverLambda(private val target: Any, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val entity = value as NotificationEntity
                val activity = target as NotificationsActivity
                // The delete runs on the IO dispatcher inside lifecycleScope, so it is cancelled
                // if the activity's lifecycle is destroyed first.
                activity.lifecycleScope.launch(Dispatchers.IO) {
                    deleteNotification(activity, entity)
                }
            }
            1 -> {
                // Accepts any Number, so both an Int and a Long count work.
                val count = (value as Number).toInt()
                val activity = target as DownloadedEpisodesActivity
                if (count > 0) {
                    activity.binding.selectionBar.visibility = View.VISIBLE
                    activity.binding.tvSelectionCount.text = activity.getString(R.string.downloading_episodes, count)
                    activity.binding.toolbar.visibility = View.GONE
                } else {
                    activity.binding.selectionBar.visibility = View.GONE
                    activity.binding.toolbar.visibility = View.VISIBLE
                }
            }
            else -> {
                val rawResults = value as List<*>
                var results = rawResults as List<Server>
                val sheet = target as ServerSelectionSheet
                // sheet.servers keeps the unsorted order; only the list given to the adapter may
                // be sorted.
                sheet.servers = results
                val isEnglishRegion =
                    Prefs.isEnglish() || Prefs.isEnglishV2() || Prefs.isEnglishV3()
                // Sorting applies only to downloads outside the English, Hindi and Portuguese
                // settings; for example, an English user never gets sorting, even for downloads.
                val shouldSort = !isEnglishRegion &&
                        Prefs.language != AppLanguage.HINDI && !Prefs.isPortuguese()
                if (sheet.isDownload && shouldSort) {
                    results = results.sortedWith(
                        ServerComparator(DownloadedEpisodeComparator(1))
                    )
                }
                // The click handler receives the same isEnglishRegion flag computed above.
                val handler = ServerClickHandler(sheet, isEnglishRegion)
                val adapter = ServerAdapter(results, handler)
                val binding = sheet.binding
                binding.recyclerView.layoutManager = GridLayoutManager(sheet.requireContext(), 2)
                binding.recyclerView.adapter = adapter
            }
        }
    }
}
