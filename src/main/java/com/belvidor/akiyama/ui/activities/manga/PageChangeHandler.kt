/*
 * Jumps the reader to a chosen page: scrolls the page list so it sits at the top, moves the
 * thumbnail highlight from the old index to the new one, and shows a 1-based counter, so index 4
 * of 12 reads 5/12.
 */
package com.belvidor.akiyama.ui.activities.manga

import androidx.recyclerview.widget.LinearLayoutManager

internal class PageChangeHandler(private val activity: MangaReaderActivity) : Function1<Int, Unit> {
    override fun invoke(index: Int) {
        val b = activity.binding
        val lm = b.pageList.layoutManager as? LinearLayoutManager
        lm?.let { it.scrollToPositionWithOffset(index, 0) }
        val prev = activity.thumbAdapter.selectedIndex
        activity.thumbAdapter.selectedIndex = index
        activity.thumbAdapter.notifyItemChanged(prev)
        activity.thumbAdapter.notifyItemChanged(activity.thumbAdapter.selectedIndex)
        val displayIndex = index + 1
        val totalPages = activity.pageAdapter.pages.size
        val pageText = "$displayIndex/$totalPages"
        b.pageCount.text = pageText
    }
}
