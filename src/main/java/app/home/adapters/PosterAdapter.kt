package app.home.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemPosterCardBinding
import com.bumptech.glide.Glide
import com.belvidor.akiyama.data.models.content.MainScreenContent

class PosterAdapter(
    private val items: List<MainScreenContent>,
    val onItemClick: (MainScreenContent) -> Unit
) : RecyclerView.Adapter<PosterAdapter.PosterViewHolder>() {

    inner class PosterViewHolder(val binding: ItemPosterCardBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PosterViewHolder {
        /**
         * The root's layout params are replaced with MATCH_PARENT in both dimensions, so each card
         * fills its parent whatever size the inflated layout declares.
         */
        val binding = ItemPosterCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // Asegurar que ocupe tamaño completo
        binding.root.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        return PosterViewHolder(binding)
    }

    override fun onBindViewHolder(holder: PosterViewHolder, position: Int) {
        val item = items[position]
        val binding = holder.binding

        // Textos
        binding.title.text = item.title
        // Only a null secondaryText falls back to "ANIME"; an empty string is shown as empty.
        binding.subtitle.text = item.secondaryText ?: "ANIME"

        // Imagen
        val imageUrl = if (!item.coverImageHd.isNullOrEmpty()) item.coverImageHd else item.image

        // The HD cover is preferred when it is non-empty; otherwise item.image is loaded.
        Glide.with(binding.root.context)
            .load(imageUrl)
            .transform(r3.l_2())
            .into(binding.poster)

        // Click
        binding.root.setOnClickListener { onItemClick(item) }
    }

    override fun getItemCount(): Int = items.size
}
