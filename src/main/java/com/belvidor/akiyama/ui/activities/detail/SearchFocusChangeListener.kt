/*
 * Reacts to focus changes in two modes. Selector 0 styles the DetailActivity search field, and any
 * other value restyles the ScheduleFragment favorite button. The target is cast without a check,
 * so selector and target must match.
 */
package com.belvidor.akiyama.ui.activities.detail

import android.graphics.Color
import android.view.View
import app.tv.home.ScheduleFragment

class SearchFocusChangeListener(private val target: Any, val selector: Int) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        when (selector) {
            0 -> {
                val activity = target as DetailActivity
                // Losing focus with an empty query brings back the placeholder and hides the
                // divider. Every other case, including losing focus with text typed, hides the
                // placeholder and shows the divider.
                if (!hasFocus && activity.binding.queryInput.text.isEmpty()) {
                    activity.binding.searchPlaceholder.visibility = View.VISIBLE
                    activity.binding.dividerView.visibility = View.GONE
                    return
                }
                activity.binding.searchPlaceholder.visibility = View.INVISIBLE
                activity.binding.dividerView.visibility = View.VISIBLE
            }
            else -> {
                val fragment = target as ScheduleFragment
                // Focus inverts the button to a white card with black text, and losing focus
                // restores white text on the translucent card.
                if (hasFocus) {
                    fragment._binding!!.btnToggleFavorite.setCardBackgroundColor(Color.WHITE)
                    fragment._binding!!.tvFavoriteLabel.setTextColor(Color.BLACK)
                } else {
                    fragment._binding!!.btnToggleFavorite.setCardBackgroundColor(Color.parseColor("#26FFFFFF"))
                    fragment._binding!!.tvFavoriteLabel.setTextColor(Color.WHITE)
                }
            }
        }
    }
}
