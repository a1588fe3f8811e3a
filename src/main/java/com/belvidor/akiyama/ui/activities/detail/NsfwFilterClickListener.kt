/*
 * Routes a click by mode: 0 starts a progress sync from DetailActivity, 1 moves
 * MangaReaderActivity to the next episode, and any other value toggles the NSFW filter switch in
 * TvSettingsActivity and saves it to Prefs. The target must match the activity its mode expects,
 * or the cast throws ClassCastException.
 */
package com.belvidor.akiyama.ui.activities.detail

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.viewModelScope
import com.belvidor.akiyama.data.utils.Prefs
import com.belvidor.akiyama.ui.activities.manga.MangaReaderActivity
import com.belvidor.akiyama.ui.tv.activities.TvSettingsActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NsfwFilterClickListener(
    private val target: AppCompatActivity,
    private val mode: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                // DetailActivity: disable the button and run the view model task
                val activity = target as DetailActivity
                activity.hideOptionsPanel()
                // The toolbar container is disabled before the sync is launched, and nothing in
                // this listener enables it again.
                activity.binding.toolbarContainer.isEnabled = false
                val viewModel = activity.viewModel
                val listener = DetailLayoutUpdater(activity, 0)
                // The sync runs on the IO dispatcher inside viewModelScope, so its lifetime
                // follows the view model and not the click; it is cancelled when the view model is
                // cleared.
                viewModel.viewModelScope.launch(Dispatchers.IO) {
                    viewModel.syncProgress(listener)
                }
            }
            1 -> {
                // MangaReaderActivity
                val activity = target as MangaReaderActivity
                activity.nextEpisode()
            }
            else -> {
                // TvSettingsActivity: NSFW filter card
                val activity = target as TvSettingsActivity
                // As with the other TV toggles, the switch is flipped first and its new state is
                // what gets saved.
                activity.binding.switchNsfwFilter.isChecked = !activity.binding.switchNsfwFilter.isChecked
                Prefs.nsfwFilter = activity.binding.switchNsfwFilter.isChecked
            }
        }
    }
}
