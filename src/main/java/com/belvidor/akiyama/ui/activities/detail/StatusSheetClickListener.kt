/*
 * Opens a bottom sheet of list statuses when the title is not a favorite, and otherwise marks it
 * pending at once with a toast. Each status row gets its own click listener, and every listener is
 * handed both the activity and the sheet dialog. The labels use reading wording for manga and
 * watching wording for anything else.
 */
package com.belvidor.akiyama.ui.activities.detail

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.belvidor.akiyama.R
import com.google.android.material.bottomsheet.BottomSheetDialog

internal class StatusSheetClickListener(private val activity: DetailActivity) :
    View.OnClickListener {
    override fun onClick(v: View) {
        // A null favorite status counts as no status, so the sheet is shown.
        if (!(activity.viewModel.favoriteStatus.value ?: false)) {
            val sheetDialog = BottomSheetDialog(activity)
            // Inflated with no parent view, so no container's layout params apply; the dialog
            // adopts the view through setContentView below.
            val bottomSheet = activity.layoutInflater.inflate(R.layout.detail_status_menu, null, false)
            // Every view of the menu is required, a missing one fails the same way a view binding does
            val completeContainerStatus =
                bottomSheet.findViewById<LinearLayout>(R.id.complete_container_status)
                    ?: throw missingView(bottomSheet, R.id.complete_container_status)
            val droppedContainerStatus =
                bottomSheet.findViewById<LinearLayout>(R.id.dropped_container_status)
                    ?: throw missingView(bottomSheet, R.id.dropped_container_status)
            val holdContainerStatus =
                bottomSheet.findViewById<LinearLayout>(R.id.hold_container_status)
                    ?: throw missingView(bottomSheet, R.id.hold_container_status)
            val planContainerStatus = bottomSheet.findViewById<LinearLayout>(R.id.plan_container_status)
                ?: throw missingView(bottomSheet, R.id.plan_container_status)
            val watchingContainerStatus =
                bottomSheet.findViewById<LinearLayout>(R.id.watching_container_status)
                    ?: throw missingView(bottomSheet, R.id.watching_container_status)
            val completeTextStatus = bottomSheet.findViewById<TextView>(R.id.complete_text_status)
                ?: throw missingView(bottomSheet, R.id.complete_text_status)
            val droppedTextStatus = bottomSheet.findViewById<TextView>(R.id.dropped_text_status)
                ?: throw missingView(bottomSheet, R.id.dropped_text_status)
            val holdTextStatus = bottomSheet.findViewById<TextView>(R.id.hold_text_status)
                ?: throw missingView(bottomSheet, R.id.hold_text_status)
            val planTextStatus = bottomSheet.findViewById<TextView>(R.id.plan_text_status)
                ?: throw missingView(bottomSheet, R.id.plan_text_status)
            val watchingTextStatus = bottomSheet.findViewById<TextView>(R.id.watching_text_status)
                ?: throw missingView(bottomSheet, R.id.watching_text_status)
            sheetDialog.setContentView(bottomSheet)
            // The show listener is attached before show() so it is in place when the sheet first
            // appears.
            sheetDialog.setOnShowListener(TransparentBottomSheetShowListener())
            val anime = activity.anime
            // A null anime, or any type other than exactly "Manga", gets the watch wording, e.g. a
            // type of "Novel" shows R.string.watching.
            val isManga = anime?.type == "Manga"
            watchingTextStatus.text = activity.getString(if (isManga) R.string.reading else R.string.watching)
            completeTextStatus.text = activity.getString(R.string.completed)
            planTextStatus.text = activity.getString(if (isManga) R.string.plan_to_read else R.string.plan_to_watch)
            holdTextStatus.text = activity.getString(R.string.hold)
            droppedTextStatus.text = activity.getString(R.string.dropped)

            // Watching, planned and dropped rows use their own listener classes, while the
            // complete and hold rows use shared listener classes that are given a first argument
            // of 0.
            watchingContainerStatus.setOnClickListener(WatchingStatusClickListener(activity, sheetDialog))
            completeContainerStatus.setOnClickListener(StatusOrItemClickListener(0, activity, sheetDialog))
            planContainerStatus.setOnClickListener(PendingStatusClickListener(activity, sheetDialog
            ))

            holdContainerStatus.setOnClickListener(StatusDialogClickListener(0, activity, sheetDialog))
            droppedContainerStatus.setOnClickListener(DroppedStatusClickListener(activity, sheetDialog
            ))
            // The sheet is shown only after every label and listener is set.
            sheetDialog.show()
        } else {
            // A favorite title skips the sheet entirely and goes straight to the PENDING status.
            val viewModel = activity.viewModel
            viewModel.updateStatus("PENDING", activity.anime)
            activity.showToast(activity.getString(R.string.marked_as_pending))
        }
    }

    /**
     * The message carries the resource name of the missing ID, in the form package:id/name, so a
     * crash identifies which view was absent.
     */
    private fun missingView(root: View, id: Int): NullPointerException =
        NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
}
