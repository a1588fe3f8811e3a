/*
 * Dispatches a callback by index, with each branch casting target and argument to its own types.
 * Index 0 shows a download result on the main thread, 1 forwards a home content click, 2 rebuilds
 * the manga reader page list for a layout mode, and any other index cancels the target Future
 * without interrupting it. The layout branch captures the current page, then swaps layout manager,
 * snap helper and padding, rebinds the adapter, restores the page and finally highlights the
 * matching layout button.
 */
package com.belvidor.akiyama.ui.activities.detail

import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.models.content.MainScreenContent
import com.belvidor.akiyama.ui.activities.main.fragments.home.HomeFragment
import com.belvidor.akiyama.ui.activities.manga.MangaReaderActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DetailLayoutUpdater(val target: Any, val index: Int) : (Any?) -> Unit {
    override fun invoke(it: Any?) {
        when (index) {
            0 -> {
                val success = it as Boolean
                val activity = target as DetailActivity
                // The result is shown from a coroutine on the main dispatcher tied to the
                // activity's lifecycle, so it is dropped if the activity is destroyed first.
                activity.lifecycleScope.launch(Dispatchers.Main) {
                    showDownloadResultCoroutine(activity, success)
                }
            }
            1 -> {
                val item = it as MainScreenContent
                (target as HomeFragment).onContentClicked(item)
            }
            2 -> {
                val mode = it as Int
                val activity = target as MangaReaderActivity
                val lm = activity.binding.pageList.layoutManager as? LinearLayoutManager
                // Keep the current page across layout changes, falling back to the thumbnail selection
                val visiblePos = lm?.findFirstVisibleItemPosition()?.takeIf { it != RecyclerView.NO_POSITION } ?: activity.thumbAdapter.selectedIndex
                // Modes 0 and 1 page horizontally, with mode 1 laid out from the end; modes 2 and
                // 3 scroll vertically.
                val layoutManager = LinearLayoutManager(activity).apply {
                    orientation = if (mode == 0 || mode == 1) RecyclerView.HORIZONTAL else RecyclerView.VERTICAL
                    reverseLayout = (mode == 1)
                }
                // Installing a new layout manager loses the old scroll position, which is why
                // visiblePos is read beforehand.
                activity.binding.pageList.layoutManager = layoutManager
                activity.pageAdapter.layoutMode = mode
                // The previous snap helper is detached before being replaced, since attaching a
                // second one to the same RecyclerView throws.
                activity.snapHelper?.attachToRecyclerView(null)
                // Mode 3 uses 180 px top and bottom padding with clipToPadding off so pages scroll
                // under the padding, and it has no snapping; the other modes snap one page per
                // fling.
                if (mode == 3) {
                    activity.binding.pageList.setPadding(0, 180, 0, 180)
                    activity.binding.pageList.clipToPadding = false
                    activity.snapHelper = null
                } else {
                    activity.binding.pageList.setPadding(0, 0, 0, 0)
                    activity.binding.pageList.clipToPadding = false
                    activity.snapHelper = PagerSnapHelper()
                    activity.snapHelper?.attachToRecyclerView(activity.binding.pageList)
                }
                // Swapping in the same adapter makes it rebind under the new layoutMode; false
                // leaves existing views unrecycled during the swap.
                if (activity.binding.pageList.adapter == null) {
                    activity.binding.pageList.adapter = activity.pageAdapter
                } else {
                    activity.binding.pageList.swapAdapter(activity.pageAdapter, false)
                }
                // Only an in-range page is restored, e.g. visiblePos 12 with 10 pages triggers no
                // scroll.
                if (visiblePos >= 0 && visiblePos < activity.pageAdapter.pages.size) {
                     layoutManager.scrollToPositionWithOffset(visiblePos, 0)
                }
                updateLayoutModeUI(activity, mode)
            }
            else -> {
                (target as java.util.concurrent.Future<*>).cancel(false)
            }
        }
    }

    /**
     * Clears all four layout buttons to transparent, then highlights the one whose list position
     * equals mode; a mode outside 0 to 3 leaves all of them cleared.
     */
    private fun updateLayoutModeUI(activity: MangaReaderActivity, mode: Int) {
        val ids = listOf(
            R.id.btn_layout_single_page,
            R.id.btn_layout_double_page,
            R.id.btn_layout_double_page_v2,
            R.id.btn_layout_strip
        )
        activity.binding.root.findViewById<View>(ids[0]).setBackgroundResource(android.R.color.transparent)
        activity.binding.root.findViewById<View>(ids[1]).setBackgroundResource(android.R.color.transparent)
        activity.binding.root.findViewById<View>(ids[2]).setBackgroundResource(android.R.color.transparent)
        activity.binding.root.findViewById<View>(ids[3]).setBackgroundResource(android.R.color.transparent)
        when(mode) {
            0 -> activity.binding.root.findViewById<View>(ids[0]).setBackgroundResource(R.drawable.bg_layout_selected)
            1 -> activity.binding.root.findViewById<View>(ids[1]).setBackgroundResource(R.drawable.bg_layout_selected)
            2 -> activity.binding.root.findViewById<View>(ids[2]).setBackgroundResource(R.drawable.bg_layout_selected)
            3 -> activity.binding.root.findViewById<View>(ids[3]).setBackgroundResource(R.drawable.bg_layout_selected)
        }
    }
}
