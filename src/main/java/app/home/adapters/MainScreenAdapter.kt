/*
 * Renders a replaceable list of MainScreenContent as cards. Each card shows a title, a type label,
 * an optional genre line and a center-cropped cover loaded by Glide with a placeholder and a
 * crossfade. The list starts empty and is swapped as a whole by setItems. Clicks go through
 * MainScreenCardClickListener back to onItemClick.
 */
package app.home.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.MainScreenCardBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.models.content.MainScreenContent

class MainScreenAdapter(
    val onItemClick: (MainScreenContent) -> Unit
) : RecyclerView.Adapter<MainScreenAdapter.ViewHolder>() {

    private var items: List<MainScreenContent> = emptyList()

    inner class ViewHolder(val binding: MainScreenCardBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = MainScreenCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]

        // Usar los datos EXACTOS de MainScreenContent
        holder.binding.titleText.text = item.title
        // A missing or blank secondaryText falls back to the fixed label "Manga".
        holder.binding.typeText.text = item.secondaryText?.takeIf { it.isNotBlank() } ?: "Manga"

        // Mostrar subtitle (geners) si está presente y no está en blanco
        val genersText = item.subtitle?.takeIf { it.isNotBlank() }
        if (genersText != null) {
            holder.binding.subtitleText.text = genersText
            holder.binding.subtitleText.visibility = View.VISIBLE
        } else {
            // GONE also hides a previous item's genre text on a recycled holder and frees its
            // space.
            holder.binding.subtitleText.visibility = View.GONE
        }

        // 🔥 CARGAR EN ALTA CALIDAD CON CROP Y FALLBACK
        val imageUrl = item.coverImageHd?.takeIf { it.isNotBlank() } ?: item.image
        Glide.with(holder.binding.root.context)
            .load(imageUrl)
            .placeholder(R.drawable.placeholder_image)
            .transition(DrawableTransitionOptions.withCrossFade())
            .centerCrop()
            .into(holder.binding.coverImage)

        holder.binding.root.setOnClickListener(MainScreenCardClickListener(this, item))
    }

    /**
     * Stores the given list itself rather than a copy. notifyDataSetChanged then rebinds every
     * row, because no diff is computed.
     */
    fun setItems(newItems: List<MainScreenContent>) {
        items = newItems
        notifyDataSetChanged()
    }
}
