/*
 * Binds MainScreenContent into ItemBinding rows, the same layout AnimeAdapter uses. Each row shows
 * the title, an optional rating, optional secondary text, an episode label, the first genre and a
 * Glide-loaded cover, and taps go to onItemClick. Optional views are switched between visible and
 * gone on every bind so recycled rows don't keep stale text. setItems replaces the whole list and
 * asks for a full rebind.
 */
package app.home.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.belvidor.akiyama.data.models.content.MainScreenContent

class ScreenContentAdapter(
    private var items: List<MainScreenContent>,
    val onItemClick: (MainScreenContent) -> Unit
) : RecyclerView.Adapter<ScreenContentAdapter.ScreenContentViewHolder>() {

    inner class ScreenContentViewHolder(val binding: ItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ScreenContentViewHolder {
        val binding = ItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ScreenContentViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ScreenContentViewHolder, position: Int) {
        val item = items[position]
        val binding = holder.binding
        val context = binding.root.context
        binding.titleText.text = item.title
        // An empty or null rating hides dateText entirely instead of showing a placeholder.
        if (!item.rating.isNullOrEmpty()) {
            binding.dateText.text = "★ ${item.rating}"
            binding.dateText.isVisible = true
        } else {
            binding.dateText.isVisible = false
        }

        if (!item.secondaryText.isNullOrEmpty()) {
            binding.descriptionText.text = item.secondaryText
            binding.descriptionText.isVisible = true
        } else {
            binding.descriptionText.isVisible = false
        }

        // episode is preferred; subtitle is used only when episode is null.
        var displayEpisodes = item.episode ?: item.subtitle
        // There are three cases. Text with any non-digit is reworded, so "12 Caps" becomes "12 Ep"
        // and "24 Eps" becomes "24 Ep". All-digit text like "12" becomes "12 Ep". Null, empty, "?"
        // or an airing marker becomes "", which hides countText below.
        if (!displayEpisodes.isNullOrEmpty() && displayEpisodes != "?" &&
            !displayEpisodes.equals("En Emisión", ignoreCase = true) &&
            !displayEpisodes.equals("RELEASING", ignoreCase = true) &&
            displayEpisodes.any { !it.isDigit() }) {
            displayEpisodes = displayEpisodes.replace("Caps", "Ep", ignoreCase = true)
                .replace("Eps", "Ep", ignoreCase = true)
        } else if (!displayEpisodes.isNullOrEmpty() && displayEpisodes != "?" &&
            !displayEpisodes.equals("En Emisión", ignoreCase = true) &&
            !displayEpisodes.equals("RELEASING", ignoreCase = true)) {
            displayEpisodes = "$displayEpisodes Ep"
        } else {
            displayEpisodes = ""
        }

        if (displayEpisodes.isNotEmpty()) {
            binding.countText.text = displayEpisodes
            binding.countText.isVisible = true
        } else {
            binding.countText.isVisible = false
        }

        // genres can be null here, so index 0 is read only after the null-or-empty check, and
        // "Anime" is the fallback.
        if (!item.genres.isNullOrEmpty()) {
            binding.subtitleText.text = item.genres[0] // Muestra el primer género
        } else {
            binding.subtitleText.text = "Anime"
        }
        // The HD cover is preferred when non-empty, as in PosterAdapter.
        val imageUrl = if (!item.coverImageHd.isNullOrEmpty()) item.coverImageHd else item.image
        Glide.with(binding.root.context)
            .load(imageUrl)
            .transition(DrawableTransitionOptions.withCrossFade())
            .centerCrop()
            .into(binding.posterImage)

        binding.root.setOnClickListener { onItemClick(item) }
    }

    override fun getItemCount(): Int = items.size
    /**
     * notifyDataSetChanged rebinds every visible row and skips per-item change animations, because
     * the adapter can't tell which rows changed.
     */
    fun setItems(newItems: List<MainScreenContent>) {
        items = newItems
        notifyDataSetChanged()
    }

}
