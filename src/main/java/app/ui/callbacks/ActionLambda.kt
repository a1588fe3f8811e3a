/*
 * A single function object handles three different list callbacks, chosen by kind and applied to a
 * target whose type must match that kind, or the casts throw. Kind 0 replaces the notifications a
 * NotificationsActivity shows. Kind 1 asks a DownloadedEpisodesActivity to confirm deleting one
 * episode. Any other kind opens a status picker dialog for a favorite in FavoritesFragment2. The
 * picker records which grid item had focus before the dialog opened and hands that position to
 * every button's listener.
 */
package app.ui.callbacks

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Window
import android.widget.Button
import android.widget.TextView
import app.schedule2.DialogHelper
import app.tv.home.FavoriteDialogClickListener
import app.tv.home.FavoritesFragment2
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.persistence.entities.DownloadedEpisodeEntity
import com.belvidor.akiyama.data.persistence.entities.FavoritesEntity
import com.belvidor.akiyama.data.persistence.entities.NotificationEntity
import com.belvidor.akiyama.ui.activities.downloads.episodes.DeleteDownloadedEpisodeAction
import com.belvidor.akiyama.ui.activities.downloads.episodes.DownloadedEpisodesActivity
import com.belvidor.akiyama.ui.activities.notifications.NotificationsActivity

class ActionLambda(private val target: Any, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            // Refills the activity's list in place and redraws every row, then passes
            // updateVisibility true only when the new list is empty.
            0 -> {
                val newNotifications = p1 as List<NotificationEntity>
                val activity = target as NotificationsActivity
                activity.items.clear()
                activity.items.addAll(newNotifications)
                activity.adapter.notifyDataSetChanged()
                activity.updateVisibility(newNotifications.isEmpty())
            }
            1 -> {
                val ep = p1 as DownloadedEpisodeEntity
                val activity = target as DownloadedEpisodesActivity
                // Deletion is left to DeleteDownloadedEpisodeAction, which goes to the confirm
                // dialog along with the title, message and button texts.
                DialogHelper.showConfirmDialog(
                        activity,
                        activity.getString(R.string.delete_episode),
                        activity.getString(R.string.delete_episode_description),
                        activity.getString(R.string.ok_button),
                        activity.getString(R.string.cancel_button),
                        DeleteDownloadedEpisodeAction(activity, ep)
                )
            }
            else -> {
                val animeForDialog = p1 as FavoritesEntity
                val fragment = target as FavoritesFragment2
                // Requires the fragment's binding to be set; a null binding throws here before any
                // dialog is built.
                val host = fragment.binding!!
                val focusedView = host.rvFavorites.findFocus()
                // findFocus can return a view nested inside an item, so the enclosing item view is
                // looked up first; a focused view outside any item gives null.
                val focusedChild = if (focusedView != null) host.rvFavorites.findContainingItemView(focusedView) else null
                // Adapter position of the focused item, -1 when none is focused
                val rawPos = focusedChild?.let { host.rvFavorites.getChildAdapterPosition(it) } ?: -1

                val favoritesDialog = Dialog(fragment.requireContext())
                favoritesDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                favoritesDialog.setContentView(R.layout.dialog_favorite)
                // The transparent window background lets the layout's own background show instead
                // of the dialog's default window background.
                favoritesDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                favoritesDialog.findViewById<TextView>(R.id.dialog_title_text).text = animeForDialog.title
                // The subtitle lookup tolerates a layout without that view; the title lookup does
                // not.
                favoritesDialog.findViewById<TextView>(R.id.dialog_subtitle_text)?.text = fragment.getString(R.string.favorites_dialog_select_status)
                // Each of the five status buttons gets its status key, its tab label and the same
                // rawPos; with the third grid item focused, rawPos is 2 for all of them.
                fragment.bindDialogButton(
                    favoritesDialog, R.id.item_watching, "WATCHING",
                    animeForDialog, fragment.getString(R.string.watching_tab),
                    rawPos
                )
                fragment.bindDialogButton(
                    favoritesDialog, R.id.item_completed, "COMPLETED",
                    animeForDialog, fragment.getString(R.string.completed_tab),
                    rawPos
                )
                fragment.bindDialogButton(
                    favoritesDialog, R.id.item_pending, "PENDING",
                    animeForDialog, fragment.getString(R.string.pending_tab),
                    rawPos
                )
                fragment.bindDialogButton(
                    favoritesDialog, R.id.item_paused, "PAUSED",
                    animeForDialog, fragment.getString(R.string.paused_tab),
                    rawPos
                )
                fragment.bindDialogButton(
                    favoritesDialog, R.id.item_dropped, "DROPPED",
                    animeForDialog, fragment.getString(R.string.dropped_tab),
                    rawPos
                )
                // The cancel button is relabelled with the OK string and handled by
                // FavoriteDialogClickListener, which also receives rawPos, the favorite and the
                // dialog.
                favoritesDialog.findViewById<Button>(R.id.button_cancel).apply {
                    text = fragment.getString(R.string.ok_button)
                    setOnClickListener(
                        FavoriteDialogClickListener(fragment, rawPos, animeForDialog, favoritesDialog)
                    )
                }
                favoritesDialog.show()
            }
        }
    }
}
