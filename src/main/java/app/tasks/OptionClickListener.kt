/*
 * Handles clicks by kind. Kind 1 switches a DownloadsFragment between grid and list and remembers
 * the choice. Any kind above 1 opens an external invite link from DiscordAnnouncementDialog and
 * closes the dialog. Kind 0 always throws.
 */
package app.tasks

import android.content.Intent
import android.net.Uri
import android.view.View
import com.belvidor.akiyama.ui.activities.main.fragments.downloads.DownloadsFragment
import com.belvidor.akiyama.ui.fragments.discord.DiscordAnnouncementDialog

class OptionClickListener(
    val target: Any,
    val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                // Stood for a row click of media3 PlayerControlView's settings adapter, whose
                // holder and fields media3 keeps private.
                throw UnsupportedOperationException("PlayerControlView settings adapter is private")
            }
            1 -> {
                val fragment = target as DownloadsFragment
                val downloadsFragment = fragment
                // The flag is flipped first so the saved value and updateLayoutManager see the new
                // state. For example, true becomes false and "is_grid" is saved as false.
                downloadsFragment.isGrid = !downloadsFragment.isGrid
                downloadsFragment.prefs.edit().putBoolean("is_grid", downloadsFragment.isGrid).apply()
                downloadsFragment.updateLayoutManager()
            }
            else -> {
                val communityDialog = target as DiscordAnnouncementDialog
                val dialog = communityDialog
                // ACTION_VIEW lets the system choose an app for the link.
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://invite.example/community"))
                dialog.startActivity(intent)
                // This dismisses even after the host's state was saved, a case plain dismiss
                // rejects.
                dialog.dismissAllowingStateLoss()
            }
        }
    }
}
