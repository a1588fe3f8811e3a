/*
 * Swaps the sheet's arrow icon to match the bottom sheet's settled state, and ignores slide
 * progress.
 */
package com.belvidor.akiyama.ui.activities.manga

import android.view.View
import com.belvidor.akiyama.R
import com.google.android.material.bottomsheet.BottomSheetBehavior

internal class MangaReaderSheetCallback(
    private val activity: MangaReaderActivity,
) : BottomSheetBehavior.BottomSheetCallback() {

    override fun onSlide(bottomSheet: View, slideOffset: Float) = Unit

    override fun onStateChanged(bottomSheet: View, newState: Int) {
        val iconRes = when (newState) {
            // 3 is BottomSheetBehavior's expanded state, and 4 and 5 are collapsed and hidden,
            // which share the down icon.
            3    -> R.drawable.ic_expand_up
            4, 5 -> R.drawable.ic_expand_down
            else -> return  // other states leave the icon unchanged
        }
        activity.binding.sheetIcon.setImageResource(iconRes)
    }
}
