/*
 * Binds a fixed list of MainScreenContent into cards that show the title, an optional star rating,
 * a released label with a formatted duration, and one image. The image is chosen from the banner,
 * then the HD cover, then the plain image. Clicks go through MainScreenRowClickListener, which
 * calls this adapter's onItemClick with the bound item, so that callback has to stay public.
 */
package app.home.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.AnimeCardBinding
import com.bumptech.glide.Glide
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.models.content.MainScreenContent

class AnimeCardAdapter(
    private val items: List<MainScreenContent>,
    val onItemClick: (MainScreenContent) -> Unit
) : RecyclerView.Adapter<AnimeCardAdapter.ViewHolder>() {

    inner class ViewHolder(val binding: AnimeCardBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = AnimeCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        val context = holder.binding.root.context

        holder.binding.titleText.text = item.title

        // Rating
        if (!item.rating.isNullOrEmpty()) {
            holder.binding.ratingText.text = "★ ${item.rating}"
            holder.binding.ratingText.visibility = View.VISIBLE
        } else {
            // Hiding is needed on recycled holders, because the rating text from a previous item
            // is never cleared.
            holder.binding.ratingText.visibility = View.GONE
        }

        // Lógica: Duración y Estado
        val durationText = item.duration
        // Duration is read as whole minutes, and a non-numeric or non-positive value gives an
        // empty suffix. For example, "135" gives " • 2h 15m", "45" gives " • 45m" and "abc" gives
        // "".
        val duracionFormatted = if (!durationText.isNullOrEmpty()) {
            val minutos = durationText.toIntOrNull() ?: 0
            if (minutos > 0) {
                val horas = minutos / 60
                val mins = minutos % 60
                if (horas > 0) " • ${horas}h ${mins}m" else " • ${mins}m"
            } else ""
        } else ""

        // The released label is always shown, and only the duration suffix is optional, appended
        // directly to the formatted string.
        val statusText = context.getString(R.string.info_released_format) + duracionFormatted
        holder.binding.infoText.text = statusText

        // Usar bannerImage horizontal si está disponible, sino coverImage/image
        val imageUrl = if (!item.bannerUrl.isNullOrEmpty()) {
            item.bannerUrl
        } else if (!item.coverImageHd.isNullOrEmpty()) {
            item.coverImageHd
        } else {
            item.image
        }

        Glide.with(context)
            .load(imageUrl)
            .transform(r3.l_2())
            .into(holder.binding.coverImage)

        // CLICK LISTENER
        holder.binding.root.setOnClickListener(MainScreenRowClickListener(this, item))
    }
}
