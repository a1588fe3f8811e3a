/*
 * Binds episode entries to cards in a RecyclerView. The featured layout is used when any English
 * Prefs flag is set, and the plain layout otherwise. Each bind fills the title, an episode label
 * built from the digits of the episode string, an optional subtitle and a Glide thumbnail. It then
 * attaches focus, click and key listeners. When the bound position equals focusedPosition, it
 * posts a FocusHolderRunnable for that holder.
 */
package app.ui.listing

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.models.content.MainScreenContent
import com.belvidor.akiyama.data.utils.Prefs

class EpisodeAdapter2(
    val items: List<MainScreenContent>,
    val onItemClick: (MainScreenContent) -> Unit
) : RecyclerView.Adapter<EpisodeAdapter2.ViewHolder>() {
    /**
     * View type 1 picks the featured layout, and 0 picks the plain one.
     */
    val featuredViewType = 1

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val thumbnail: ImageView = view.findViewById(R.id.img)
        val title: TextView = view.findViewById(R.id.tvTitle)
        val subtitle: TextView = view.findViewById(R.id.tvSubtitle)
        val episodeLabel: TextView = view.findViewById(R.id.tvEpisode)
        val focusOverlay: View = view.findViewById(R.id.focus_overlay)
    }
    /**
     * The default of -1 matches no position, so no focus runnable is posted until this is set.
     */
    var focusedPosition: Int = -1
    override fun getItemViewType(position: Int): Int {
        // The result depends only on Prefs and not on position, so every row shares one layout at
        // a time.
        return if (Prefs.isEnglish() || Prefs.isEnglishV2() || Prefs.isEnglishV3()) {
            featuredViewType
        } else {
            0
        }
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val layoutId = if (viewType == featuredViewType) {
            R.layout.item_episode_featured

        } else {
            R.layout.item_episode
        }
        val view = LayoutInflater.from(parent.context)
            .inflate(layoutId, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.itemView.tag = item.image
        holder.title.text = item.title
        val rawEp = item.episode ?: ""

        // Keeps only the digits, so "Ep. 12" becomes "12" and "S2E05" becomes "205".
        val onlyNumbers = rawEp.replace(Regex("[^0-9]"), "")



        val labelText = if (Prefs.isEnglish() || Prefs.isEnglishV2() || Prefs.isEnglishV3()) "Episode" else "EP"

        // With no digits, for example a null episode, the label reads "EP ?" or "Episode ?".
        val finalText = if (onlyNumbers.isNotEmpty()) {

            "$labelText $onlyNumbers"
        } else {

            "$labelText ?"
        }

        holder.episodeLabel.text = finalText
        if(Prefs.isEnglishV3()){
            holder.subtitle.visibility = View.GONE
        } else {

            holder.subtitle.visibility = View.VISIBLE
            // Uses secondaryText first, then time, and falls back to a localized "new" word when
            // both are null.
            val durationOrText = if (item.secondaryText != null) {
                item.secondaryText
            } else if (item.time != null) {
                item.time
            } else {

                if (Prefs.isEnglish() || Prefs.isEnglishV2()) "NEW" else "NUEVO"
            }
            holder.subtitle.text = durationOrText.uppercase()
        }
        Glide.with(holder.itemView.context)
            .load(item.image)
            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
            .transform(com.bumptech.glide.load.resource.bitmap.CenterCrop())
            .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
            .into(holder.thumbnail)
        // English modes keep the layout's own label colors, and other modes get a white pill with
        // black text.
        if (Prefs.isEnglish() || Prefs.isEnglishV2() || Prefs.isEnglishV3()) {
        } else {
            holder.episodeLabel.backgroundTintList = ColorStateList.valueOf(Color.WHITE)
            holder.episodeLabel.setTextColor(Color.BLACK)
        }

        // A recycled holder may still show a previous focus overlay, so it is hidden on every
        // bind.
        holder.focusOverlay.alpha = 0f
        holder.itemView.onFocusChangeListener = CardFocusListener3(holder)

        holder.itemView.setOnClickListener{
            onItemClick.invoke(item)
        }
        holder.itemView.setOnKeyListener(DpadKeyListener2(holder ,this@EpisodeAdapter2))
        if (position == focusedPosition) {
            // Posting defers the runnable until after the current layout pass for this view.
            holder.itemView.post(FocusHolderRunnable(holder, this@EpisodeAdapter2 ,position))
        }
    }
}
