/*
 * Routes one click to one of three screens chosen by mode: 0 reloads the anime in DetailActivity
 * with its second argument set to true, 1 finishes MangaReaderActivity, and any other value
 * toggles the reduce-buffering switch in TvSettingsActivity. The target must be the activity its
 * mode expects, or the cast throws ClassCastException.
 */
package com.belvidor.akiyama.ui.activities.detail

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.belvidor.akiyama.data.utils.Prefs
import com.belvidor.akiyama.ui.activities.manga.MangaReaderActivity
import com.belvidor.akiyama.ui.tv.activities.TvSettingsActivity

class BufferingToggleClickListener(
    private val target: AppCompatActivity,
    private val mode: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                // DetailActivity: load the anime again
                (target as DetailActivity).viewModel.loadAnime(target.anime, true)
            }
            1 -> {
                // MangaReaderActivity: close
                val activity = target as MangaReaderActivity
                activity.finish()
            }
            else -> {
                // TvSettingsActivity: Buffering toggle
                val activity = target as TvSettingsActivity
                // The switch is flipped first and then read back, so the stored preference always
                // matches what the switch now shows.
                activity.binding.switchReduceBuffering.isChecked = !activity.binding.switchReduceBuffering.isChecked
                Prefs.reduceBuffering = activity.binding.switchReduceBuffering.isChecked
            }
        }
    }
}
