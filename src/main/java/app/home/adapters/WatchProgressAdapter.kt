/*
 * Shows continue-watching cards from a fixed list of WatchProgress entries. Each card has a title,
 * an episode number, the time left, a percent progress bar and a thumbnail. Time left and percent
 * both come from lastPosition and totalDuration in milliseconds. The image is a local thumbnail
 * file if it still exists, otherwise the remote image. A plain click, a long click and the delete
 * button each call their own callback with the card's item.
 */
package app.home.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.WatchProgressBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.models.content.WatchProgress
import java.io.File

class WatchProgressAdapter(
    private val items: List<WatchProgress>,
    private val onItemClick: (WatchProgress) -> Unit,
    val onItemLongClick: (WatchProgress) -> Unit,
    val onItemAction: (WatchProgress) -> Unit
) : RecyclerView.Adapter<WatchProgressAdapter.ViewHolder>() {

    inner class ViewHolder(val binding: WatchProgressBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = WatchProgressBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        val context = holder.binding.root.context

        // 1. Título del anime
        holder.binding.titleText.text = item.animeTitle
        // A TextView needs isSelected to run a marquee, if the layout sets one.
        holder.binding.titleText.isSelected = true

        // 2. Limpiar el nombre del capítulo (extraer solo el número)
        val cleanEpisode = item.episodeTitle?.replace("[^0-9]".toRegex(), "") ?: ""
        holder.binding.episodeText.text = context.getString(R.string.currently_watching_cap, cleanEpisode)

        // 3. Tiempo restante
        // (ms - ms) / 1000 = segundos.  / 60 = minutos.
        val remainingSeconds = (item.totalDuration - item.lastPosition) / 1000
        val remainingMin = (remainingSeconds / 60).toInt()

        holder.binding.remainingText.text = when {
            remainingMin > 0 -> context.getString(R.string.min_left_format, remainingMin)
            else -> context.getString(R.string.almost_finished)
        }

        // 4. Barra de progreso
        val progressPercent = if (item.totalDuration > 0) {
            ((item.lastPosition.toDouble() / item.totalDuration.toDouble()) * 100).toInt()
        } else 0
        // The percent is 0 when totalDuration is not positive, which guards the division. For
        // example, 300,000 of 1,500,000 ms gives 20.
        holder.binding.progressBar.progress = progressPercent

        // 5. Imagen: miniatura local si existe, si no la imagen remota
        val imageToLoad = if (!item.thumbnailPath.isNullOrEmpty()) {
            // Convertir String a File
            val file = File(item.thumbnailPath!!)
            // Si el archivo existe, cargar el archivo. Si no, cargar la URL de internet.
            if (file.exists()) file else item.image
        } else {
            item.image
        }

        Glide.with(context)
            .load(imageToLoad)
            .transition(DrawableTransitionOptions.withCrossFade())
            .transform(CenterCrop())
            .into(holder.binding.thumbnailImage)

        // Listeners
        holder.binding.root.setOnClickListener { onItemClick(item) }
        holder.binding.root.setOnLongClickListener {
            onItemLongClick(item)
            // Returning true consumes the long press, so a plain click does not fire as well.
            true
        }

        // Listener para el botón de la tarjeta
        holder.binding.deleteButton.setOnClickListener {
            onItemAction(item)
        }
    }
}
