/*
 * Binds ranked content items to large main-screen cards. Each card shows a two-digit rank taken
 * from the list position, plus a title, rating, studio and a Glide-loaded poster. On focus, the
 * card, poster, rank and title grow, and the info row turns white with black rating text. Losing
 * focus reverses each change more slowly. Clicks go to a listener class that is given this
 * adapter, the item and a fixed tag.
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
import app.home.adapters.ContentClickListener
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.models.content.MainScreenContent
import java.util.Locale

class MainScreenAdapter(val items: List<MainScreenContent>, val onItemClick: (MainScreenContent) -> Unit): 
RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_tv_main_card, parent, false)
        return MainScreenViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as MainScreenViewHolder
        val item = items[position]

        vh.titleView.text = item.title
        // The rank is the position plus one, zero-padded: position 0 shows "01", position 9 shows
        // "10", and positions from 99 upward show three digits.
        vh.numberView.text = String.format(Locale.getDefault(), "%02d", position + 1)
        // A missing rating shows "0.0" and a missing studio shows empty text, so a recycled view
        // never keeps its old text.
        vh.ratingView.text = item.rating ?: "0.0"
        vh.studioView.text = item.studio ?: ""

        // ALL caches both the source and the transformed image on disk, so revisiting a card
        // avoids another download.
        com.bumptech.glide.Glide.with(vh.itemView.context)
            .load(item.image)
            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
            .centerCrop()
            .into(vh.posterView)

            // The listener is replaced on each bind so it captures the current holder. It keeps no
            // state of its own, so every bound card runs the same animations.
            vh.itemView.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    // Focus-in animations take 300 ms and the focus-out ones below take 750 ms, so
                    // cards grow quickly and settle slowly.
                    vh.cardView.animate()
                        .scaleX(1.08f)
                        .scaleY(1.08f)
                        .setDuration(300)
                        .start()
    
                    vh.posterView.animate()
                        .alpha(0.85f)
                        .scaleX(1.08f)
                        .scaleY(1.08f)
                        .translationX(16f)
                        .setDuration(300)
                        .start()
    
                    // The rank text grows 30%. Its alpha is 1.0 in both states, so only its scale
                    // changes.
                    vh.numberView.animate()
                        .scaleX(1.3f)
                        .scaleY(1.3f)
                        .alpha(1.0f)
                        .setDuration(300)
                        .start()
    
                    vh.titleView.setTextColor(Color.WHITE)
                    vh.titleView.animate()
                        .scaleX(1.1f)
                        .scaleY(1.1f)
                        .translationX(8f)
                        .setDuration(300)
                        .start()
    
                    // A white-tinted info row needs black rating text to stay legible. Focus-out
                    // makes the tint transparent and lightens the text again.
                    vh.infoRow.backgroundTintList = ColorStateList.valueOf(Color.WHITE)
                    vh.ratingView.setTextColor(Color.BLACK)
                } else {
                    vh.cardView.animate()
                        .scaleX(1.0f)
                        .scaleY(1.0f)
                        .setDuration(750)
                        .start()
    
                    vh.posterView.animate()
                        .alpha(0.7f)
                        .scaleX(1.0f)
                        .scaleY(1.0f)
                        .translationX(0f)
                        .setDuration(750)
                        .start()
    
                    vh.numberView.animate()
                        .scaleX(1.0f)
                        .scaleY(1.0f)
                        .alpha(1.0f)
                        .setDuration(750)
                        .start()
    
                    // The title and the rating both return to the same light hex color.
                    vh.titleView.setTextColor(Color.parseColor("#F0F2F5"))
                    vh.titleView.animate()
                        .scaleX(1.0f)
                        .scaleY(1.0f)
                        .translationX(0f)
                        .setDuration(750)
                        .start()
    
                    vh.infoRow.backgroundTintList = ColorStateList.valueOf(Color.TRANSPARENT)
                    vh.ratingView.setTextColor(Color.parseColor("#F0F2F5"))
                }
            }
        // Like the focus listener, the click handler is replaced on every bind.
        vh.itemView.setOnClickListener(ContentClickListener(this@MainScreenAdapter, item, 1))
    }

    override fun getItemCount() = items.size

    inner class MainScreenViewHolder(view : View): RecyclerView.ViewHolder(view) {
        val posterView = itemView.findViewById<ImageView>(R.id.posterView)
        val titleView = itemView.findViewById<TextView>(R.id.titleView)
        val numberView = itemView.findViewById<TextView>(R.id.numberView)
        val ratingView = itemView.findViewById<TextView>(R.id.ratingView)
        val studioView = itemView.findViewById<TextView>(R.id.studioView)
        val cardView = itemView.findViewById<View>(R.id.cardView)
        val focusFrame = itemView.findViewById<View>(R.id.layoutFocusFrame)
        val infoRow = itemView.findViewById<View>(R.id.infoRow)
        val footerView = itemView.findViewById<View>(R.id.viewFooter)
    }
}
