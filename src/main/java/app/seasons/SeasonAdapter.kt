/*
 * Shows a list of anime seasons as rows with poster, title and a localized type label, and reports
 * a tapped row's season through the onItemClick callback.
 */
package app.seasons

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.utils.AnimeMasterFetcher

class SeasonAdapter(
    private val items: List<AnimeMasterFetcher.AnimeSeasonInfo>,
    val onItemClick: ((AnimeMasterFetcher.AnimeSeasonInfo)->Unit)
) : RecyclerView.Adapter<SeasonAdapter.SeasonViewHolder>() {

    /**
     * Child views are looked up once per inflated row, not on every bind.
     */
    inner class SeasonViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val posterView: ImageView = view.findViewById(R.id.seasonPoster)
        val titleView: TextView = view.findViewById(R.id.seasonTitle)
        val typeView: TextView = view.findViewById(R.id.seasonType)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SeasonViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_season, parent, false)
        return SeasonViewHolder(view)
    }

    override fun onBindViewHolder(holder: SeasonViewHolder, position: Int) {
        val item = items[position]
        holder.titleView.text = item.title
        // MOVIE and OVA/SPECIAL get fixed labels; any other type, including non-TV ones, gets the
        // TV season label.
        when (item.type){
            "MOVIE" ->  holder.typeView.text = holder.itemView.context.getString(R.string.season_type_movie)
            "OVA", "SPECIAL" ->  holder.typeView.text = holder.itemView.context.getString(R.string.season_type_ova)
            else ->  {
                // Scans the whole list per bind: two TV items for season 2 each show season and
                // part; a single one shows the season alone.
                if (items.filter { it.type == "TV" && it.seasonNumber  == item.seasonNumber  }.size > 1)
                   holder.typeView.text = holder.itemView.context.getString(R.string.season_type_tv_number_season_with_part, item.seasonNumber ,item.partNumber)
                else
                    holder.typeView.text = holder.itemView.context.getString(R.string.season_type_tv_number_season, item.seasonNumber)
            }
        }

        // The placeholder shows while loading and also when the cover fails to load.
        Glide.with(holder.itemView.context)
            .load(item.coverImage)
            .placeholder(R.drawable.ic_placeholder)
            .error(R.drawable.ic_placeholder)
            .into(holder.posterView)

        // Set on every bind so a recycled row reports its current item.
        holder.itemView.setOnClickListener { onItemClick(item) }
    }

    override fun getItemCount() = items.size
}
