/*
 * Closes a screen on click: kind 0 finishes a NotificationsActivity, and any other kind dismisses
 * a DownloadDialogFragment, so target must match kind.
 */
package app.ui.callbacks

import android.view.View
import com.belvidor.akiyama.ui.activities.notifications.NotificationsActivity
import com.belvidor.akiyama.ui.fragments.downloadDialog.DownloadDialogFragment

class CloseClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> (target as NotificationsActivity).finish()
            else -> (target as DownloadDialogFragment).dismiss()
        }
    }
}
