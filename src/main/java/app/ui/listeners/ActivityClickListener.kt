package app.ui.listeners

import androidx.appcompat.app.AppCompatActivity
import android.view.View

import com.belvidor.akiyama.ui.activities.manga.MangaReaderActivity
import com.belvidor.akiyama.ui.activities.player.PlayerActivity

class ActivityClickListener(val target: AppCompatActivity, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        // Kind 0 needs a PlayerActivity target. Any other kind needs a MangaReaderActivity, and
        // its prefs are saved after the read mode is set to 2.
        when (kind) {
            0 -> {
                val activity = target as PlayerActivity
                activity.onActionClick()
            }
            else -> {
                val activity = target as MangaReaderActivity
                activity.viewModel.readMode.value = 2
                activity.saveReaderPrefs()
            }
        }
    }
}
