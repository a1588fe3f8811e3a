/*
 * Toggles the synopsis between four lines and unlimited lines, using Integer.MAX_VALUE as the
 * expanded marker, and swaps the count label's text to match.
 */
package com.belvidor.akiyama.ui.activities.detail

import android.view.View
import com.belvidor.akiyama.R

internal class SynopsisToggleClickListener(private val activity: DetailActivity) :
    View.OnClickListener {
    override fun onClick(v: View) {
        // Any line limit other than MAX_VALUE is treated as collapsed, so the tap expands it.
        if (activity.binding.detailText.maxLines == Integer.MAX_VALUE) {
            activity.binding.detailText.maxLines = 4
            activity.binding.countText.text = activity.getString(R.string.countTextMore)
        } else {
            activity.binding.detailText.maxLines = Integer.MAX_VALUE
            activity.binding.countText.text = activity.getString(R.string.countTextLess)
        }
    }
}
