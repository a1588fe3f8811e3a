/*
 * Binds a list of Anime to ItemBinding rows in a RecyclerView and sends row taps to the
 * onAnimeClick callback. Each row shows the title, a short episode label, the rating, the status
 * and the first genre, and its poster is loaded through Coil. The episode label is chosen on each
 * bind from the episode fields, with the status as a fallback.
 */
package app.home.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemBinding
import coil.Coil
import coil.request.ImageRequest
import com.belvidor.akiyama.data.models.content.Anime

/**
 * AnimeAdapter basado en ViewBinding (ItemBinding).
 */
class AnimeAdapter(
    private var searchResult: List<Anime>,
    val onAnimeClick: (Anime) -> Unit
) : RecyclerView.Adapter<AnimeAdapter.AnimeViewHolder>() {

    inner class AnimeViewHolder(val binding: ItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int = searchResult.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AnimeViewHolder {
        val binding = ItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return AnimeViewHolder(binding)
    }

    override fun onBindViewHolder(holder: AnimeViewHolder, position: Int) {
        val anime = searchResult[position]
        val binding = holder.binding
        val context = binding.root.context

        binding.titleText.text = anime.title

        // episodeInfo wins over totalEpisodes; if both are null the value is null and takes the
        // placeholder branch below.
        var displayEpisodes = anime.episodeInfo ?: anime.totalEpisodes
        if (displayEpisodes.isNullOrEmpty() ||
            displayEpisodes == "?" ||
            displayEpisodes.equals("En Emisión", ignoreCase = true) ||
            displayEpisodes.equals("RELEASING", ignoreCase = true)) {

            // A missing or airing-placeholder episode value falls back to the status, unless the
            // status also says airing. For example, status "FINISHED" shows "FINISHED", while
            // status "RELEASING" or null leaves the label empty.
            displayEpisodes = if (!anime.status.isNullOrEmpty() &&
                !anime.status.equals("RELEASING", ignoreCase = true) &&
                !anime.status.equals("En Emisión", ignoreCase = true)) {
                anime.status
            } else ""
        } else {
            // Only the digits are kept, so "24 eps" becomes "24 Ep"; text with no digits, such as
            // "Movie", is shown unchanged.
            val numericEpisodes = displayEpisodes.filter { it.isDigit() }
            if (numericEpisodes.isNotEmpty()) {
                displayEpisodes = "$numericEpisodes Ep"
            }
        }

        binding.countText.text = displayEpisodes
        // A null rating shows as "★ 0.0".
        binding.dateText.text = "★ ${anime.rating ?: "0.0"}"
        binding.descriptionText.text = anime.status ?: "TV"
        binding.subtitleText.text = anime.genres.firstOrNull() ?: "Anime"

        // The listener is reset on every bind so a recycled holder reports the anime now at this
        // position, not an earlier one.
        binding.root.setOnClickListener { onAnimeClick(anime) }

        val imgUrl = anime.image

        // 1. Obtenemos el ImageView (El destino), no el URL
        val imageView = binding.posterImage

        // 2. Usamos el ImageLoader con el CONTEXTO
        val loader = Coil.imageLoader(imageView.context)

        // 3. Construimos el Request
        val request = ImageRequest.Builder(imageView.context)
            .data(imgUrl) // El dato (URL) va en .data()
            .target(imageView) // El objetivo va en .target()
            .crossfade(true)
            .build()

        // enqueue returns at once; the image is set on posterImage later, with a crossfade.
        loader.enqueue(request)
    }
}
