/*
 * Sets an episode list item's background and label colour from three flags: highlighted, selected
 * and useCustomColor. It is called as a function with the selected flag, and the first matching
 * branch wins: highlighted, then accent colour, then plain selection. Each rounded background is
 * built fresh with a 6dp corner scaled by screen density.
 */
package com.belvidor.akiyama.ui.activities.player

import android.content.Context
import com.belvidor.akiyama.R

/**
 * Applies the visual state (highlighted / selected / normal) of an episode
 * list item.
 */
internal class EpisodeItemStyler(
    private val highlighted: Boolean,
    private val holder: PlayerActivity.EpisodeViewHolder.EpisodeItemViews,
    private val useCustomColor: Boolean,
    private val accentColor: Int,
    private val adapter: PlayerActivity.EpisodeViewHolder,
    private val context: Context?
) : (Boolean) -> Unit {
    override fun invoke(selected: Boolean) {
        val v = holder
        when {
            // highlighted takes precedence over selection color
            highlighted -> {
                // Ignores selected and useCustomColor, giving a white rounded box with black text;
                // context must be non-null here.
                v.container.background = android.graphics.drawable.GradientDrawable().apply { shape = android.graphics.drawable.GradientDrawable.RECTANGLE; setColor(0xFFFFFFFF.toInt()); cornerRadius = 6 * context!!.resources.displayMetrics.density }
                v.label.setTextColor(0xFF000000.toInt())
            }
            useCustomColor -> {
                val accent = accentColor
                if (selected) {
                    // With a screen density of 2.0 the corner radius is 12px.
                    v.container.background = android.graphics.drawable.GradientDrawable().apply { shape = android.graphics.drawable.GradientDrawable.RECTANGLE; setColor(accent); cornerRadius = 6 * context!!.resources.displayMetrics.density }
                    v.label.setTextColor(0xFFFFFFFF.toInt())
                } else {
                    // Unselected items keep the normal item background, with only the label taking
                    // the accent colour.
                    v.container.setBackgroundResource(R.drawable.episode_item_bg)
                    v.label.setTextColor(accent)
                }
            }
            // Reached only when the item is neither highlighted nor using the accent colour, so it
            // looks the same as highlighted.
            selected -> {
                v.container.background = android.graphics.drawable.GradientDrawable().apply { shape = android.graphics.drawable.GradientDrawable.RECTANGLE; setColor(0xFFFFFFFF.toInt()); cornerRadius = 6 * context!!.resources.displayMetrics.density }
                v.label.setTextColor(0xFF000000.toInt())
            }
            else -> {
                v.container.setBackgroundResource(R.drawable.episode_item_bg)
                v.label.setTextColor(0xFFFFFFFF.toInt())
            }
        }
    }
}
