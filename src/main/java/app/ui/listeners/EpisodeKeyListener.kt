/*
 * Consumes a D-pad down press when the episode at index sits in the last row of a four-column
 * grid.
 */
package app.ui.listeners

import com.belvidor.akiyama.ui.activities.player.PlayerActivity

class EpisodeKeyListener(val adapter: PlayerActivity.EpisodeViewHolder, val index: Int) : android.view.View.OnKeyListener {
    override fun onKey(view: android.view.View?, keyCode: Int, event: android.view.KeyEvent?): Boolean {
        if (event?.action == android.view.KeyEvent.ACTION_DOWN) {
            if (keyCode == android.view.KeyEvent.KEYCODE_DPAD_DOWN) {
                val total = adapter.episodes.size
                val columns = 4
                // With 10 episodes, 10 % 4 is 2, so the last row starts at index 8. With 8
                // episodes, it starts at index 4.
                val isLastRow = (total % columns == 0 && index >= total - columns) ||
                        (total % columns != 0 && index >= total - (total % columns))
                if (isLastRow) {
                    return true
                }
            }
        }
        return false
    }
}
