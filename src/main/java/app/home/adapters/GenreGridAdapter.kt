/*
 * Shows genre cards titled from each pair's string resource, each behind a blurred background
 * taken from trending anime. Attaching to a RecyclerView starts a background fetch. The fetch
 * collects image URLs, then on the main thread refills shuffledBanners and rebinds every card.
 * Detaching cancels that job. Each card picks its banner by position modulo the list size and
 * loads it with Coil.
 */
package app.home.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.MaterialCardBinding
import app.schedule2.BlurTransformation
import coil.imageLoader
import coil.request.ImageRequest
import com.belvidor.akiyama.data.utils.AnimeMasterFetcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GenreGridAdapter(
    private val genres: List<Pair<String, Int>>,
    val showLabels: Boolean,
    val onGenreClick: (String, Int, Boolean) -> Unit
) : RecyclerView.Adapter<GenreGridAdapter.GenreViewHolder>() {

    /**
     * This list is filled inside withContext(Main) and read in onBindViewHolder, so both sides
     * touch it on the main thread. It stays empty until a fetch succeeds.
     */
    private val shuffledBanners = mutableListOf<String>()

    private var bannerJob: Job? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Cancelling first keeps a re-attach from leaving two fetches both filling the list.
        bannerJob?.cancel()
        bannerJob = CoroutineScope(Dispatchers.IO).launch {
            try {
                // Imágenes de los animes en tendencia
                val topAnime = AnimeMasterFetcher.getDiscoveryAnime("TRENDING_DESC", null)
                // Each entry prefers coverImage.extraLarge and falls back to bannerImage. Empty
                // strings and the literal text "null" are rejected, and entries with neither image
                // are dropped.
                val urls = topAnime.mapNotNull {
                    it.optJSONObject("coverImage")?.optString("extraLarge")?.takeIf { u -> u.isNotEmpty() && u != "null" }
                        ?: it.optString("bannerImage", null)?.takeIf { b -> b.isNotEmpty() && b != "null" }
                }.distinct().toList()

                // An empty result leaves the previous banners and cards as they are.
                if (urls.isNotEmpty()) {
                    withContext(Dispatchers.Main) {
                        shuffledBanners.clear()
                        // Barajamos y tomamos hasta 12 imágenes
                        shuffledBanners.addAll(urls.shuffled().take(12))
                        notifyDataSetChanged()
                    }
                }
            } catch (_: Exception) { /* Fail silent */ }
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        bannerJob?.cancel()
        bannerJob = null
        super.onDetachedFromRecyclerView(recyclerView)
    }

    override fun getItemCount() = genres.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GenreViewHolder {
        val binding = MaterialCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return GenreViewHolder(binding)
    }

    override fun onBindViewHolder(holder: GenreViewHolder, position: Int) {
        val genre = genres[position]
        val binding = holder.binding

        binding.titleText.setText(genre.second)

        // --- FONDO DEL GÉNERO ---
        if (shuffledBanners.isNotEmpty()) {
            // With 12 banners, position 13 uses banner 1, so banners repeat when there are more
            // genres than images.
            val bannerUrl = shuffledBanners[position % shuffledBanners.size]
            val imageLoader = binding.ivGenreBackground.context.imageLoader

            val request = ImageRequest.Builder(binding.ivGenreBackground.context)
                .data(bannerUrl)
                .target(binding.ivGenreBackground)
                .crossfade(true)
                // Fondo desenfocado: radius=25f, sampling=3f
                .transformations(BlurTransformation(binding.root.context, radius = 25f, scale = 3f, 1))
                .build()

            imageLoader.enqueue(request)
        } else {
            // Sin banners: limpiar la imagen anterior
            binding.ivGenreBackground.setImageDrawable(null)
        }
        // --- FIN FONDO ---

        binding.root.setOnClickListener(GenreClickListener(this, genre))
    }

    inner class GenreViewHolder(val binding: MaterialCardBinding) : RecyclerView.ViewHolder(binding.root)
}
