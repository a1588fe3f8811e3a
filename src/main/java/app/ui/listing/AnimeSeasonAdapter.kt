/*
 * Shows a fixed list of season entries as fixed-width cards in a RecyclerView, picking each card's
 * subtitle and secondary line from the entry's type. The view holder only keeps the inflated
 * binding. onBindViewHolder fills that binding, loads the cover with Glide, and attaches two
 * listeners: one that calls back into onItemClick, and one that animates the same binding on
 * focus. The list is only read here, so getItemCount and the part counting during binding see the
 * same entries.
 */
package app.ui.listing

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.AbstractCardBinding
import com.bumptech.glide.Glide
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.utils.AnimeMasterFetcher

class AnimeSeasonAdapter(
    val items: List<AnimeMasterFetcher.AnimeSeasonInfo>,
    val onItemClick: (AnimeMasterFetcher.AnimeSeasonInfo) -> Unit
) : RecyclerView.Adapter<AnimeSeasonAdapter.AnimeSeasonViewHolder>() {

    inner class AnimeSeasonViewHolder(val binding: AbstractCardBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AnimeSeasonViewHolder {
        val binding = AbstractCardBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        
        // 150dp width
        val width = (150 * parent.context.resources.displayMetrics.density).toInt()
        /**
         * The root's layout params can be null before it is attached to a parent, so a new params
         * object is made in that case. Either way the width is forced to 150dp in pixels, e.g.
         * 450px at density 3.0.
         */
        val params = binding.root.layoutParams ?: ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.width = width
        binding.root.layoutParams = params
        
        return AnimeSeasonViewHolder(binding)
    }

    override fun onBindViewHolder(holder: AnimeSeasonViewHolder, position: Int) {
        val item = items[position]
        val binding = holder.binding
        
        // Reset animation
        binding.root.clearAnimation()
        // The card is made focusable and clickable on every bind so it can receive the focus and
        // click listeners attached at the end of this method.
        val card = binding.cardView
        card.isFocusable = true
        card.isClickable = true
        
        // Date field shows the season title
        binding.dateText.text = item.title

        // Count is hidden
        binding.countText.visibility = View.GONE

        // Subtitle shows the season type, or the season number for other types
        when (item.type) {
            "MOVIE" -> {
                // MOVIE, OVA and SPECIAL hide the secondary line. This also clears a line that a
                // recycled holder showed for another entry.
                binding.subtitleText.text = binding.root.context.getString(R.string.MOVIE)
                binding.subtitleText.setTextColor(Color.WHITE)
                binding.titleText.visibility = View.GONE                                    
            }
            "OVA" -> {
                binding.subtitleText.text = binding.root.context.getString(R.string.OVA)    
                binding.subtitleText.setTextColor(Color.WHITE)
                binding.titleText.visibility = View.GONE
            }

            "SPECIAL" -> {
                binding.subtitleText.text = binding.root.context.getString(R.string.OVA)    
                binding.subtitleText.setTextColor(Color.WHITE)
                binding.titleText.visibility = View.GONE           
            }

            else -> {
                // Show the season number, e.g. "S2"
                binding.subtitleText.text = "S${item.seasonNumber}"
                binding.subtitleText.setTextColor(Color.WHITE)

                // Count how many TV entries share this season number
                val tvPartsInSeason = items.count { 
                    // Counted over the whole list on every bind. For example, two TV entries with
                    // seasonNumber 2 give 2, so each of them shows its part number instead of a
                    // status.
                    it.type == "TV" && it.seasonNumber == item.seasonNumber 
                }
                
                if (tvPartsInSeason > 1) {
                    binding.titleText.text = binding.root.context.getString(R.string.part_season_number, item.partNumber)
                    binding.titleText.visibility = View.VISIBLE
                } else {
                    // Show status if available
                    val statusDisplay = item.status?.takeIf { it.isNotEmpty() }
                    // The status is shown only when it is non-null and non-empty, with underscores
                    // turned into spaces, e.g. NOT_YET_RELEASED becomes NOT YET RELEASED.
                    if (statusDisplay != null) {
                        binding.titleText.text = statusDisplay.replace("_", " ")
                        binding.titleText.visibility = View.VISIBLE
                    } else {
                        // The line is hidden explicitly because a recycled holder may still show a
                        // previous entry's part or status.
                        binding.titleText.visibility = View.GONE
                    }
                }
            }
        }

        // Load cover image with Glide
        Glide.with(binding.root.context)
            .load(item.coverImage)
            .placeholder(R.drawable.search_placeholder_image_foreground)
            .error(R.drawable.search_placeholder_image_foreground)
            .into(binding.posterImage)
        
        // A new listener is made on each bind and captures this item, so a recycled card reports
        // only the item it currently shows.
        card.setOnClickListener(AnimeSeasonClickListener(this, item))

        // Focus feedback
        card.setOnFocusChangeListener(AnimeSeasonFocusListener(holder))
    }

    override fun getItemCount(): Int = items.size
}
