/*
 * Handles a click in one of two modes chosen by selector. With 0, the target is a DetailActivity
 * and the click opens a popup of episode ranges. With any other value, the target is a
 * TvHistoryActivity and the click asks for confirmation before clearing history. The target is
 * cast without a check, so the selector must match the activity type passed in. Choosing a range
 * goes to EpisodeRangeMenuItemListener, and the dialog's buttons are wired to
 * SimpleActionClickListener and a separate EpisodeClickListener.
 */
package com.belvidor.akiyama.ui.activities.detail

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.PopupMenu
import android.widget.TextView
import com.belvidor.akiyama.R
import com.belvidor.akiyama.ui.tv.activities.TvHistoryActivity
import androidx.appcompat.app.AppCompatActivity
import app.ui.listeners.EpisodeClickListener

class DetailMenuClickListener(private val target: AppCompatActivity, val selector: Int) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        when (selector) {
            0 -> {
                val activity = target as DetailActivity
                val wrapper = ContextThemeWrapper(activity, R.style.CustomPopupTheme)
                val menu = PopupMenu(wrapper, activity.binding.contentLayout)
                val size = activity.episodes.size
                var start = 0
                // One menu entry per range of episodes, the item id being the range's first index
                while (start < size) {
                    val end = activity.pageSize + start
                    // The last range is clamped to the episode count. With 25 episodes and a
                    // pageSize of 12, the labels are 1 - 12, 13 - 24 and 25 - 25, with ids 0, 12
                    // and 24. With no episodes the loop adds nothing and the popup is still shown.
                    val label = "${start + 1} - ${if (end > size) size else end}"
                    menu.menu.add(0, start, 0, label)
                    start = end
                }
                menu.setOnMenuItemClickListener(EpisodeRangeMenuItemListener(activity))
                menu.show()
            }

            else -> {
                val activity = target as TvHistoryActivity
                // The confirmation dialog is only built when the history list has entries.
                if (activity.adapter.currentList.isNotEmpty()) {
                    val dialog = Dialog(activity, R.style.TvDialogTheme)
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                    dialog.setContentView(R.layout.dialog_remove_custom_tv)
                    dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    // The width is 55% of the screen width, for example 1056 px on a 1920 px wide
                    // display, and the height wraps the content.
                    dialog.window?.setLayout(
                        (activity.resources.displayMetrics.widthPixels * 0.55).toInt(),
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    val messageView = dialog.findViewById<TextView>(R.id.tvDialogMessage)
                    val cancelButton = dialog.findViewById<View>(R.id.btnCancel)
                    val confirmButton = dialog.findViewById<View>(R.id.btnRemove)
                    messageView?.text = activity.getString(R.string.clear_history_confirm)
                    cancelButton.setOnClickListener(SimpleActionClickListener(dialog, 1))
                    confirmButton.setOnClickListener(EpisodeClickListener(1, activity, dialog))
                    dialog.show()
                }
            }
        }
    }
}
