/*
 * Click listener whose action code picks the behaviour. Code 0 pauses playback and opens the
 * subtitle dialog for the current language, or shows a toast when no language is set. Any other
 * code passes the click to the expanded controls' fast-forward handler.
 */
package app.ui.listeners

import android.view.View
import android.widget.Toast
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.utils.ExpandedControlsActivity
import com.belvidor.akiyama.ui.activities.player.PlayerActivity
import androidx.appcompat.app.AppCompatActivity

class PlayerClickListener(private val host: AppCompatActivity, private val action: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                // This cast throws if the host is not a PlayerActivity.
                val pa = host as PlayerActivity
                if (pa.currentLanguage != null) {
                    pa.player?.pause()
                    pa.showSubtitleDialog(pa.currentLanguage!!)
                } else {
                    Toast.makeText(pa, pa.getString(R.string.no_subtitle_language), Toast.LENGTH_SHORT).show()
                }
            }
            else -> ExpandedControlsActivity.fastForwardOnClick(host as ExpandedControlsActivity, view)
        }
    }
}
