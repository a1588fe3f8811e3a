/*
 * Reacts to a chapter pick by closing the sheet and pointing the reader activity at the chosen
 * index before reloading.
 */
package com.belvidor.akiyama.ui.activities.manga

import com.google.android.material.bottomsheet.BottomSheetDialog

internal class ChapterSelectListener(
    private val dialog: BottomSheetDialog,
    private val activity: MangaReaderActivity,
) : (Number) -> Unit {

    override fun invoke(position: Number) {
        // The Number is narrowed with toInt, so a fractional position is truncated, e.g. 2.7
        // becomes 2.
        val idx = position.toInt()
        dialog.dismiss()
        activity.currentIndex = idx
        activity.skipProgressSave = false
        activity.loadEpisode()
    }
}
