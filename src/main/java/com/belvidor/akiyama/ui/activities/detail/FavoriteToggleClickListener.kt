/*
 * Toggles the sub selection on the detail screen. It closes the options panel, clears raw
 * selection if it is on, resets the avatar tint while details are still being fetched, plays a
 * shrink animation and flips subSelected.
 */
package com.belvidor.akiyama.ui.activities.detail

import android.view.View
import com.belvidor.akiyama.R
import androidx.core.content.ContextCompat

class FavoriteToggleClickListener(
    val activity: DetailActivity
) : View.OnClickListener {
    override fun onClick(it: View?) {
        activity.hideOptionsPanel()
        if (activity.viewModel.rawSelectedLive.value == true) {
            activity.viewModel.setRawSelected(false)
        }
        if (activity.isFetchingDetails) {
            activity.isFetchingDetails = false
            val defaultColor = ContextCompat.getColor(
                activity,
                R.color.pastelViolet
            )
            activity.binding.avatarImage.setColorFilter(defaultColor)
        }

        // The clicked view must not be null; it scales to 80% over 100 ms before
        // AnimationEndRunnable runs.
        it!!.animate()
            .scaleX(0.8f)
            .scaleY(0.8f)
            .setDuration(100L)
            .withEndAction(AnimationEndRunnable(it, 2))
            .start()
        // A null value counts as false, so the first toggle sets it to true.
        activity.viewModel.setSubSelected(
            !(activity.viewModel.subSelectedLive.value ?: false)
        )
    }
}
