/*
 * Turns a tap into UI work on one of two screens. On the favorites screen it builds a
 * BottomSheetDialog for one FavoritesEntity, sets its title and manga-aware labels, attaches a
 * separate listener to each option row and shows the sheet. On the schedule screen it either
 * switches to the empty state or enriches the day list on an IO coroutine. The constructor's kind
 * picks the branch, while host and arg are cast again on every invoke. A fresh dialog and a fresh
 * set of listeners are built on every call, so nothing carries over between items.
 */
package com.belvidor.akiyama.ui.activities.main.fragments.favorites

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.persistence.entities.FavoritesEntity
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.tv.home.ScheduleFragment
import com.belvidor.akiyama.data.models.content.DailySchedule

/**
 * Kind 0 shows the option sheet for a FavoritesEntity on a FavoritesFragment; any other kind shows
 * schedule days on a ScheduleFragment. The arg and host casts are unchecked, so a mismatched
 * pair throws ClassCastException.
 */
internal class FavoriteMenuAction(private val kind: Int, private val host: Fragment) : (Any?) -> Unit {
    override fun invoke(arg: Any?) {
        when (kind) {
            0 -> {
                val entity = arg as FavoritesEntity
                val fragment = host as FavoritesFragment
                val bottomSheetDialog = BottomSheetDialog(fragment.requireContext())
                // The layout is inflated without a parent, so its root layout params are not
                // applied here; the dialog becomes its parent at setContentView.
                val view = fragment.layoutInflater.inflate(R.layout.list_item_favorite, null, false)
                // Every view of the sheet is required; the first one missing fails the whole sheet
                val titleText = view.findViewById<TextView>(R.id.favorite_item_title)
                    ?: throw missingView(view, R.id.favorite_item_title)
                val completedHolder = view.findViewById<LinearLayout>(R.id.completed_option_holder)
                    ?: throw missingView(view, R.id.completed_option_holder)
                val deleteHolder = view.findViewById<LinearLayout>(R.id.delete_option_holder)
                    ?: throw missingView(view, R.id.delete_option_holder)
                val droppedHolder = view.findViewById<LinearLayout>(R.id.dropped_option_holder)
                    ?: throw missingView(view, R.id.dropped_option_holder)
                val holdHolder = view.findViewById<LinearLayout>(R.id.hold_option_holder)
                    ?: throw missingView(view, R.id.hold_option_holder)
                val pausedHolder = view.findViewById<LinearLayout>(R.id.paused_option_holder)
                    ?: throw missingView(view, R.id.paused_option_holder)
                val watchingHolder = view.findViewById<LinearLayout>(R.id.watching_option_holder)
                    ?: throw missingView(view, R.id.watching_option_holder)
                val completedText = view.findViewById<TextView>(R.id.completed_option_text)
                    ?: throw missingView(view, R.id.completed_option_text)
                val watchingText = view.findViewById<TextView>(R.id.watching_option_text)
                    ?: throw missingView(view, R.id.watching_option_text)
                // The layout's root must be a LinearLayout, or this cast throws ClassCastException
                // before anything is shown.
                bottomSheetDialog.setContentView(view as LinearLayout)
                bottomSheetDialog.setOnShowListener(BottomSheetShowListener())
                titleText.text = entity.title
                val isManga = entity.isManga
                // Manga entries get the manga wording for the watching and completed rows and
                // other entries get the default wording; the remaining rows keep the text from the
                // layout.
                watchingText.setText(fragment.getString(if (isManga) R.string.watching_manga_label else R.string.watching_label))
                completedText.setText(fragment.getString(if (isManga) R.string.completed_manga_label else R.string.completed_label))
                // Every row gets its own listener built from the same fragment, entity and dialog,
                // so each handler works on this one favorite and this sheet.
                watchingHolder.setOnClickListener(WatchingOptionListener(fragment, entity, bottomSheetDialog))
                completedHolder.setOnClickListener(CompletedOptionListener(fragment, entity, bottomSheetDialog))
                pausedHolder.setOnClickListener(PendingOptionListener(fragment, entity, bottomSheetDialog))
                holdHolder.setOnClickListener(PausedOptionListener(fragment, entity, bottomSheetDialog))
                droppedHolder.setOnClickListener(DroppedOptionListener(fragment, entity, bottomSheetDialog))
                deleteHolder.setOnClickListener(ActionClickListener(fragment, entity, bottomSheetDialog, 0))
                bottomSheetDialog.show()
            }
            else -> {
                val rawDays = arg as List<*>
                val fragment = host as ScheduleFragment
                // A null _binding means the fragment has no view, so the result is dropped; the
                // binding accessors used below depend on it.
                if (fragment._binding == null) {
                    return
                }
                // An empty schedule stops the loading animations and shows only the empty view.
                if (rawDays.isEmpty()) {
                    fragment.clearLoadingAnimations()
                    fragment.binding.newAnimesRecyclerview.setVisibility(View.GONE)
                    fragment.binding.coverflowSchedule.setVisibility(View.GONE)
                    fragment.binding.tvEmptySchedule.setVisibility(View.VISIBLE)
                    return
                }
                // The work runs in the fragment's lifecycleScope on Dispatchers.IO, so schedules
                // is assigned off the main thread. Elements that are not DailySchedule are
                // dropped: three entries with one stray element pass two to enrichSchedules. The
                // emptiness check above runs before this filter.
                fragment.lifecycleScope.launch(Dispatchers.IO) { fragment.schedules = fragment.enrichSchedules(rawDays.filterIsInstance<DailySchedule>()) }
            }
        }
    }

    /**
     * The id is turned into its resource name so the error names the view; getResourceName itself
     * throws Resources.NotFoundException for an unknown id.
     */
    private fun missingView(view: View, id: Int): NullPointerException =
        NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
}
