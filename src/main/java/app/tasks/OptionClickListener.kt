package app.tasks

import android.content.Intent
import android.net.Uri
import android.view.View
import app.community.CommunityDialog
import com.belvidor.akiyama.ui.activities.main.fragments.downloads.DownloadsFragment

/**
 * kind picks the branch and the expected type of target. A wrong type throws ClassCastException.
 */
class OptionClickListener(
    val target: Any,
    val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val holder = target as androidx.media3.ui.b_2.f_2
                val position = holder.d()
                val controlView = holder.`this$0`
                // Only positions 0 and 1 call e. Every other position just dismisses v. K!! throws
                // if K is null.
                if (position == 0) {
                    controlView.e(controlView.r, controlView.K!!)
                } else if (position == 1) {
                    controlView.e(controlView.t, controlView.K!!)
                } else {
                    controlView.v.dismiss()
                }
            }
            1 -> {
                val fragment = target as DownloadsFragment
                val downloadsFragment = fragment
                downloadsFragment.isGrid = !downloadsFragment.isGrid
                // The flipped value is saved asynchronously via apply before the layout manager is
                // swapped.
                downloadsFragment.prefs.edit().putBoolean("is_grid", downloadsFragment.isGrid).apply()
                downloadsFragment.updateLayoutManager()
            }
            else -> {
                val communityDialog = target as CommunityDialog
                val dialog = communityDialog
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://invite.example/community"))
                // Throws ActivityNotFoundException if no app can handle ACTION_VIEW.
                dialog.startActivity(intent)
                // Allowing state loss avoids an IllegalStateException if state was already saved.
                dialog.dismissAllowingStateLoss()
            }
        }
    }
}
