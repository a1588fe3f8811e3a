/*
 * Handles a reader tap given as relative x and y: an expanded bottom sheet is hidden first, and
 * otherwise the tap toggles the controls or turns the page, based on the tap-to-turn setting and
 * read mode. A page turn scrolls by one page and moves to the next or previous episode at either
 * end.
 */
package com.belvidor.akiyama.ui.activities.manga

import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior

internal class BottomSheetStateHandler(private val activity: MangaReaderActivity) : Function2<Float, Float, Unit> {
    override fun invoke(relX: Float, relY: Float) {
        if (activity.bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
            activity.bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        } else {
            if (activity.viewModel.tapToTurn.value == true) {
                // A missing read mode counts as mode 2, where only the y position decides.
                val mode = activity.viewModel.readMode.value ?: 2
                val b = activity.binding
                // Without a linear layout manager the tap is ignored, even in the centre box.
                val lm = b.pageList.layoutManager as? LinearLayoutManager ?: return
                val currentPos = lm.findFirstVisibleItemPosition()

                val isInCenter = relX in 0.35f..0.65f && relY in 0.35f..0.65f
                if (isInCenter) {
                    activity.toggleControls()
                    return
                }

                var goNext = false
                var goPrev = false

                when (mode) {
                    // Mode 0 turns forward on the right 30% and back on the left 30%, and mode 1
                    // mirrors it; taps between 0.3 and 0.7 outside the centre box do nothing.
                    0 -> { if (relX > 0.7f) goNext = true else if (relX < 0.3f) goPrev = true }
                    1 -> { if (relX < 0.3f) goNext = true else if (relX > 0.7f) goPrev = true }
                    2 -> {
                        if (relY > 0.7f) goNext = true
                        else if (relY < 0.3f) goPrev = true
                    }
                    else -> activity.toggleControls()
                }

                if (goNext) {
                    if (currentPos < activity.pageAdapter.pages.size - 1) b.pageList.smoothScrollToPosition(currentPos + 1)
                    else activity.nextEpisode()
                } else if (goPrev) {
                    if (currentPos > 0) b.pageList.smoothScrollToPosition(currentPos - 1)
                    else activity.previousEpisode()
                }
            } else {
                activity.toggleControls()
            }
        }
    }
}
