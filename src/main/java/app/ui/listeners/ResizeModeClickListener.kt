/*
 * Handles two click actions chosen by kind: cycling the player's resize mode, or showing a
 * donation dialog from the More screen. The resize branch clears any pinch zoom, picks the next
 * mode, stores it on both the activity and the player view, and then notifies the activity.
 */
package app.ui.listeners

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import androidx.media3.ui.AspectRatioFrameLayout
import app.adapters.MultiActionClickListener
import com.belvidor.akiyama.R
import com.belvidor.akiyama.ui.activities.main.fragments.more.MoreFragment
import com.belvidor.akiyama.ui.activities.player.PlayerActivity

class ResizeModeClickListener(
  private val target: Any,
  private val kind: Int,
) : View.OnClickListener {
  override fun onClick(view: View) {
    when (kind) {
      0 -> {
        val activity = target as PlayerActivity
        // Without a player view nothing changes, not even the zoom scale.
        val playerView = activity.playerView ?: return
        // Zoom is reset to 1 so the new resize mode is not combined with a leftover scale on the
        // content frame.
        activity.zoomScale = 1f
        val contentFrame = playerView.findViewById<AspectRatioFrameLayout>(R.id.exo_content_frame)
        contentFrame?.scaleX = 1f
        contentFrame?.scaleY = 1f
        // Cycles fit -> fill -> zoom -> fit
        val nextMode = when (activity.resizeMode) {
          AspectRatioFrameLayout.RESIZE_MODE_FIT -> {
            activity.showResourceMessage(R.string.resize_mode_fill)
            AspectRatioFrameLayout.RESIZE_MODE_FILL
          }

          AspectRatioFrameLayout.RESIZE_MODE_FILL -> {
            activity.showResourceMessage(R.string.resize_mode_zoom)
            AspectRatioFrameLayout.RESIZE_MODE_ZOOM
          }

          else -> {
            activity.showResourceMessage(R.string.resize_mode_fit)
            AspectRatioFrameLayout.RESIZE_MODE_FIT
          }
        }
        // The activity copy and the view copy are kept equal, so the next click reads the mode
        // currently shown.
        activity.resizeMode = nextMode
        playerView.resizeMode = nextMode
        activity.onResizeModeChanged()
      }

      else -> {
        val fragment = target as MoreFragment
        val context = fragment.requireContext()
        val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_donation_dark, null)
        val builder = AlertDialog.Builder(context, R.style.ThemeOverlay_RoundedDialog)
        builder.setView(dialogView)
        val dialog = builder.create()
        // The donate button gets a MultiActionClickListener with kind 1 and the dialog itself.
        dialogView.findViewById<Button>(R.id.btn_donate_dialog).setOnClickListener(MultiActionClickListener(1, fragment, dialog))
        // A transparent window background lets the inflated layout's own shape show instead of the
        // default dialog frame.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()
      }
    }
  }
}
