/*
 * Applies a new page list to the reader. Both the page and thumbnail adapters get the list and a
 * full refresh. The reader then scrolls to a pending resume page if it is in range, or to page 0
 * otherwise, and the thumbnail selection and page counter follow that target.
 */
package com.belvidor.akiyama.ui.activities.manga

import androidx.recyclerview.widget.LinearLayoutManager

internal class PageListUpdateCallback(
    private val activity: MangaReaderActivity,
) : (List<String>) -> Unit {

    override fun invoke(pages: List<String>) {
        activity.pageAdapter.pages = pages
        activity.pageAdapter.notifyDataSetChanged()
        activity.thumbAdapter.pages = pages
        activity.thumbAdapter.notifyDataSetChanged()

        // a pending resume page is used once, then cleared
        val targetPage = activity.continueReadingPage.takeIf { it in pages.indices } ?: 0
        if (activity.continueReadingPage >= 0 && activity.continueReadingPage in pages.indices) {
            activity.continueReadingPage = -1
        }
        (activity.binding.pageList.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(targetPage, 0)
        activity.thumbAdapter.selectedIndex.let { old ->
            activity.thumbAdapter.selectedIndex = targetPage
            // Both the old and the new thumbnail rows are redrawn so the highlight moves.
            activity.thumbAdapter.notifyItemChanged(old)
            activity.thumbAdapter.notifyItemChanged(targetPage)
        }
        // The counter is 1-based, so target 0 of 12 pages reads "1/12".
        activity.binding.pageCount.text = "${targetPage + 1}/${pages.size}"
    }
}
