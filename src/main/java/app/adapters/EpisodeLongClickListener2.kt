/*
 * Opens an episode's menu at the holder's recorded touch-down point on a long press, but only when
 * selection, mark-read and download modes are all off and the filler toggle is shown.
 */
package app.adapters

import android.view.View
import com.belvidor.akiyama.data.models.content.Episode

class EpisodeLongClickListener2(
    val owner: EpisodeAdapter,
    val holder: EpisodeAdapter.ReadStatusViewHolder,
    val episode: Episode,
    val position: Int
) : View.OnLongClickListener {

    override fun onLongClick(v: View): Boolean {
        if (owner.selectionMode || owner.markReadMode || owner.downloadEnabled) return false
        if (!owner.showFillerToggle) return false
        val context = holder.binding.root.context
        owner.showEpisodeMenu(context, episode, holder.touchDownX, holder.touchDownY, position)
        // Returning true consumes the long press, while the false returns above let it pass on.
        return true
    }
}
