/*
 * Handles the add button on the TV details screen. When favoriteMediator already reads true, the
 * entry is set to PENDING straight away. Otherwise a dialog offers five statuses, and each button
 * gets its own listener that holds the same dialog so it can dismiss it after updating the status.
 * Nothing happens when the activity has no anime loaded.
 */
package app.tv.ui

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.models.content.Anime
import com.belvidor.akiyama.ui.tv.activities.TvDetailsActivity

class TvDetailsAddClickListener(private val activity: TvDetailsActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val anime = activity.anime ?: return
        // Only an exact true takes this path; false or a null value opens the dialog.
        if (activity.detailViewModel.favoriteMediator.value == true) {
            activity.detailViewModel.updateStatus("PENDING", anime)
            activity.showToast(activity.getString(R.string.entry_been_added))
        } else {
            val dialog = Dialog(activity)
            // The view is inflated without a parent because Dialog.setContentView attaches it
            // further down.
            val dialogView = LayoutInflater.from(activity).inflate(R.layout.tv_status_overlay, null)
            val titleText = dialogView.findViewById<TextView>(R.id.title_text)
            titleText.text = anime.title
            val watchingButton = dialogView.findViewById<AppCompatButton>(R.id.add_to_watching)
            val completedButton = dialogView.findViewById<AppCompatButton>(R.id.add_to_completed)
            val pendingButton = dialogView.findViewById<AppCompatButton>(R.id.add_to_pending)
            val pausedButton = dialogView.findViewById<AppCompatButton>(R.id.add_to_paused)
            val dropButton = dialogView.findViewById<AppCompatButton>(R.id.add_to_dropped)
            dialogView.findViewById<View>(R.id.title_label).visibility = View.GONE
            // Manga entries get reading wording on the watching and planning buttons, and any
            // other type keeps watching wording.
            val isManga = anime.type == "Manga"
            watchingButton.text = activity.getString(if (isManga) R.string.action_mark_reading else R.string.action_mark_watching)
            completedButton.text = activity.getString(R.string.action_mark_completed)
            pendingButton.text = activity.getString(if (isManga) R.string.action_mark_planning_to_read else R.string.action_mark_planning_to_watch)
            pausedButton.text = activity.getString(R.string.action_mark_paused)
            dropButton.text = activity.getString(R.string.action_mark_dropped)
            // Each listener receives the anime captured above, so later changes to activity.anime
            // do not reach a dialog that is already open.
            watchingButton.setOnClickListener(WatchingClickListener(activity, anime, dialog))
            completedButton.setOnClickListener(MarkCompletedClickListener(activity, anime, dialog))
            pendingButton.setOnClickListener(MarkPendingClickListener(activity, anime, dialog))
            pausedButton.setOnClickListener(MarkPausedClickListener(activity, anime, dialog))
            dropButton.setOnClickListener(DropAnimeClickListener(activity, anime, dialog))
            dialog.setContentView(dialogView)
            // A transparent window background leaves only the inflated layout's own drawing
            // visible.
            dialog.window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
            // The watching button is passed to the show listener, for use when the dialog appears.
            dialog.setOnShowListener(DialogShowFocusListener(watchingButton))
            dialog.show()
        }
    }
}
