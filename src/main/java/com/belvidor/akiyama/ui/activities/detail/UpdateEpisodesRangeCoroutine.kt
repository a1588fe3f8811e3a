/*
 * Shows one page of episodes, starting at pageOffset. With wait set and more episodes than one
 * page, it first polls selectedEpisodeLive until that value reaches the page's last index. It then
 * hands the page slice to the adapter on the main thread with item animations off, and restores
 * them once the update lands. When waiting, focusing and scrolling happen first.
 */
package com.belvidor.akiyama.ui.activities.detail

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun DetailActivity.updateEpisodesForRange(wait: Boolean) {
    if (wait && episodes.size > pageSize) {
        delay(50)
        // The last index is clamped. For example, offset 20 and size 10 give 29, but with 25
        // episodes the value becomes 24.
        var max = pageOffset + pageSize - 1
        val maxIndex = episodes.lastIndex
        if (max > maxIndex) max = maxIndex

        // Poll until the processed count reaches the last index of the current page
        var count = withContext(Dispatchers.Main) {
            // A null value counts as 99, so polling ends at once whenever max is 99 or less.
            viewModel.selectedEpisodeLive.value ?: 99
        }
        while (count < max) {
            delay(200)
            count = withContext(Dispatchers.Main) {
                viewModel.selectedEpisodeLive.value ?: 99
            }
        }
        delay(400)
    }

    val endIndex = (pageOffset + pageSize).let {
        if (it > episodes.size) episodes.size else it
    }
    val newItems = ArrayList(episodes.subList(pageOffset, endIndex))

    withContext(Dispatchers.Main) {
         val animator = binding.primaryList.itemAnimator
         binding.primaryList.itemAnimator = null

        adapter?.submitList(newItems) {
             if (wait) {
                 binding.primaryList.postDelayed({
                      binding.primaryList.requestFocus()
                 }, 400)
                 binding.scrollContainer.postDelayed({
                      val targetView = binding.primaryList.findViewHolderForAdapterPosition(0)?.itemView
                      if (targetView != null) {
                          binding.scrollContainer.scrollTo(0, targetView.bottom + 50)
                      }
                      binding.primaryList.itemAnimator = animator
                 }, 500)
             } else {
                  binding.primaryList.itemAnimator = animator
             }
        }
    }
}
