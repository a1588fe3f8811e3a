/*
 * Runs when the reader's page list comes to rest: it syncs the thumbnail highlight and page
 * counter to the first visible page, saves reading progress, and once the last visible page
 * reaches the watched threshold marks the current chapter as read in the background and removes
 * its stored progress. The activity's skipProgressSave flag allows that marking only once while it
 * stays set.
 */
package com.belvidor.akiyama.ui.activities.manga

import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belvidor.akiyama.data.utils.Prefs
import com.belvidor.akiyama.data.utils.ReadProgressManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ProgressScrollListener(private val activity: MangaReaderActivity) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            val lm = recyclerView.layoutManager as? LinearLayoutManager ?: return
            val newPos = lm.findFirstVisibleItemPosition()
            if (newPos != RecyclerView.NO_POSITION) {
                val prev = activity.thumbAdapter.selectedIndex
                // Both old and new thumbnail positions are notified so the old highlight is
                // cleared; a page that has not changed skips all of this.
                if (newPos != prev) {
                    activity.thumbAdapter.selectedIndex = newPos
                    activity.thumbAdapter.notifyItemChanged(prev)
                    activity.thumbAdapter.notifyItemChanged(activity.thumbAdapter.selectedIndex)
                    val b = activity.binding
                    b.thumbList.smoothScrollToPosition(newPos)
                    val displayIndex = newPos + 1
                    val totalPages = activity.pageAdapter.pages.size
                    val pageText = "$displayIndex/$totalPages"
                    b.pageCount.text = pageText
                }
            }

            // Progress is saved on every idle event, even when the page did not change.
            activity.saveReadProgress()

            if (!activity.skipProgressSave) {
                val totalPages = activity.pageAdapter.pages.size
                if (totalPages != 0) {
                    val b = activity.binding
                    val mlm = b.pageList.layoutManager as? LinearLayoutManager
                    mlm?.let { lmanager ->
                        val lastVisible = lmanager.findLastVisibleItemPosition()
                        if (lastVisible != RecyclerView.NO_POSITION) {
                            // Progress runs up to the last visible page. Last index 8 of 12 pages
                            // gives 9 / 12 * 100 = 75, which is compared with
                            // Prefs.getWatchedThreshold().
                            val progress = (lastVisible + 1).toFloat()
                            val percentage = progress / totalPages * 100f
                            if (percentage >= Prefs.getWatchedThreshold()) {
                                // The flag is set before the id lookups, so a missing anime id or
                                // chapter still stops later checks.
                                activity.skipProgressSave = true
                                // The chapter key is the episode value, or the title when that is
                                // empty; a current index outside the episode list skips the
                                // marking.
                                activity.anime?.id?.let { aid ->
                                    activity.episodes.getOrNull(activity.currentIndex)?.let { ep -> ep.episode.takeIf { it.isNotEmpty() } ?: ep.title }?.let { iid ->
                                        val viewModel = activity.viewModel
                                        // The write runs on the IO dispatcher in the view model's
                                        // scope, while removeProgress below runs at once without
                                        // waiting for it.
                                        viewModel.viewModelScope.launch(Dispatchers.IO) {
                                            markChapterAsRead(viewModel, aid, iid)
                                        }
                                        ReadProgressManager.removeProgress(activity, aid)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
