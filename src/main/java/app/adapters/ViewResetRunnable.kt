package app.adapters

import android.graphics.Rect
import android.view.View
import com.belvidor.akiyama.ui.activities.player.PlayerActivity

// kind 0: pide que la fila se vea entera en pantalla y relanza el layout del padre.
// Otro kind: oculta la vista superpuesta del reproductor y restablece alpha y escala.
internal class ViewResetRunnable(
    private val target: Any,   // ExpandableEpisodeViewHolder or PlayerActivity
    private val kind: Int,
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val holder = target as EpisodeAdapter.ExpandableEpisodeViewHolder
                val view = holder.binding.getRoot()
                // The rectangle covers the whole row in its own coordinates. true asks for an
                // immediate scroll without animation.
                view.requestRectangleOnScreen(android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()), true)
                // The parent is null once the row is detached, and then no relayout is requested.
                view.getParent()?.requestLayout()
                return
            }
            else -> {
                val activity = target as PlayerActivity
                activity.overlayView?.setVisibility(View.GONE)
                // Alpha and scale are reset after hiding, so the overlay reappears at full size
                // and opacity.
                activity.overlayView?.setAlpha(1.0f)
                activity.overlayView?.setScaleX(1.0f)
                activity.overlayView?.setScaleY(1.0f)
                return
            }
        }
    }
}
