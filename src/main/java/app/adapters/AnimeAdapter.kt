/*
 * Binds a list of Anime items to card views, showing the title, an optional year line and a
 * rounded cover image. Each card's click goes through an ItemClickListener with type 0, which
 * hands the bound anime back to onAnimeClick.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.AnimeCardBinding
import coil.load
import coil.transform.RoundedCornersTransformation
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.models.content.Anime

class AnimeAdapter(
    var animes: List<Anime>,
    val onAnimeClick: (Anime) -> Unit
) : RecyclerView.Adapter<AnimeAdapter.AnimeViewHolder>() {

    inner class AnimeViewHolder(val binding: AnimeCardBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AnimeViewHolder {
        val binding = AnimeCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return AnimeViewHolder(binding)
    }

    override fun getItemCount() = animes.size

    override fun onBindViewHolder(holder: AnimeViewHolder, position: Int) {
        val anime = animes[position]
        with(holder.binding) {
            title.text = anime.title

            // The year falls back to status. If both are null or empty the line is set to GONE.
            // The explicit GONE matters because a recycled card could still be VISIBLE from an
            // earlier bind.
            val yearText = anime.year ?: anime.status
            if (!yearText.isNullOrEmpty()) {
                year.visibility = View.VISIBLE
                year.text = yearText
            } else {
                year.visibility = View.GONE
            }

            // The HD cover is used when it is non-empty; otherwise the plain image is used, even
            // if that is null. Coil then shows the fallback drawable for a null model.
            val imageUrl = if (anime.coverImageHd.isNullOrEmpty()) anime.image else anime.coverImageHd
            animeImage.load(imageUrl) {
                crossfade(true)
                transformations(RoundedCornersTransformation(12f, 12f, 12f, 12f))
                placeholder(R.drawable.placeholder_image)
                fallback(R.drawable.placeholder_image)
            }

            // A new listener is created on each bind, so it always carries the anime currently
            // shown in this card.
            root.setOnClickListener(ItemClickListener(this@AnimeAdapter, anime, 0))
        }
    }
}
