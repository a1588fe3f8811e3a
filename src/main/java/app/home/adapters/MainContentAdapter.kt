/*
 * Renders MainScreenContent items as main cards, each with a title, a Coil-loaded cover, an
 * optional format badge and CC/DUB badges, and sends taps to onItemClick. Image choice and badge
 * logic read the global Prefs language during each bind, so a language change only shows on rows
 * bound afterwards. For Portuguese the badges come from words in the title; for every other
 * language they come from the sub and dub episode counts. Each branch sets the visibility of both
 * badges, because holders are recycled and would otherwise keep the previous item's badges.
 */
package app.home.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemMainCardBinding
import coil.Coil
import coil.request.ImageRequest
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.models.content.MainScreenContent
import com.belvidor.akiyama.data.utils.AppLanguage
import com.belvidor.akiyama.data.utils.Prefs

class MainContentAdapter(
    private val items: List<MainScreenContent>,
    val onItemClick: (MainScreenContent) -> Unit
) : RecyclerView.Adapter<MainContentAdapter.ContentViewHolder>() {

    inner class ContentViewHolder(val binding: ItemMainCardBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContentViewHolder {
        val binding = ItemMainCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ContentViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ContentViewHolder, position: Int) {
        val item = items[position]
        val binding = holder.binding

        // Título principal
        binding.title.text = item.title

        // Cargar imagen
        val imageUrl = when {
            // When Prefs.isEnglish() is true, or the language is ENGLISH_V3, the HD cover is
            // preferred and image is the fallback when the HD cover is null or empty. Every other
            // language always uses image.
            Prefs.isEnglish() -> if (!item.coverImageHd.isNullOrEmpty()) item.coverImageHd else item.image
            Prefs.language == AppLanguage.ENGLISH_V3 -> if (!item.coverImageHd.isNullOrEmpty()) item.coverImageHd else item.image
            else -> item.image
        }
        val imageView = binding.cover
        val loader = Coil.imageLoader(imageView.context)
        val request = ImageRequest.Builder(imageView.context)
            .data(imageUrl)
            .target(imageView)
            .crossfade(true)
            .build()
        loader.enqueue(request)

        // Formato
        if (!item.formatType.isNullOrEmpty()) {
            binding.formatText.text = item.formatType
            binding.formatContainer.isVisible = true
        } else {
            binding.formatContainer.isVisible = false
        }

        // Lógica de Audio / Subtítulos según idioma
        when (Prefs.language) {
            AppLanguage.PORTUGUESE -> {
                // Lógica específica para portugués (detecta en título)
                val isDub = item.title.contains("Dublado", ignoreCase = true)
                val isSub = item.title.contains("Legendado", ignoreCase = true)

                when {
                    isDub && isSub -> {
                        binding.ccText.text = "CC"
                        binding.ccContainer.isVisible = true
                        binding.dubText.text = "DUB"
                        binding.dubContainer.isVisible = true
                    }
                    isSub -> {
                        binding.ccText.text = binding.root.context.getString(R.string.aniwave_lang_cc)
                        binding.ccContainer.isVisible = true
                        binding.dubContainer.isVisible = false
                    }
                    isDub -> {
                        binding.dubText.text = binding.root.context.getString(R.string.aniwave_lang_dub)
                        binding.dubContainer.isVisible = true
                        binding.ccContainer.isVisible = false
                    }
                    else -> {
                        binding.ccContainer.isVisible = false
                        binding.dubContainer.isVisible = false
                    }
                }
            }
            else -> {
                // Lógica genérica usando conteos de episodios
                val hasSub = (item.episodesSub ?: 0) > 0
                val hasDub = (item.episodesDub ?: 0) > 0

                if (hasSub) {
                    binding.ccText.text = "CC ${item.episodesSub}"
                    binding.ccContainer.isVisible = true
                } else {
                    binding.ccContainer.isVisible = false
                }

                if (hasDub) {
                    binding.dubText.text = "DUB ${item.episodesDub}"
                    binding.dubContainer.isVisible = true
                } else {
                    binding.dubContainer.isVisible = false
                }
            }
        }

        // Click Listener
        binding.root.setOnClickListener { onItemClick(item) }
    }

    override fun getItemCount(): Int = items.size
}
