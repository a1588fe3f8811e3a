package com.belvidor.akiyama.ui.activities.detail

import app.adapters.EpisodeAdapter
import android.app.NotificationManager
import android.content.Intent
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.core.app.NotificationCompat
import app.binding.ContentScreenBinding
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.models.content.Anime
import com.belvidor.akiyama.data.models.content.Episode
import com.belvidor.akiyama.data.utils.Prefs
import com.belvidor.akiyama.ui.activities.ads.AdVisualizerActivity
import dagger.hilt.android.AndroidEntryPoint
import app.schedule2.DialogHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.sync.Semaphore

// This file holds part of DetailActivity: its fields, the batch download notice,
// the toast helper, the ad confirmation prompt, and the next-episode button update.
// Used here, declared in other parts:
// fun getViewModel(): DetailViewModel
@AndroidEntryPoint
class DetailActivity : DetailActivityBase() {

    private lateinit var binding: ContentScreenBinding

    private var anime: Anime? = null
    private lateinit var adapter: EpisodeAdapter
    private var isFetchingDetails = false

    private lateinit var adLauncher: ActivityResultLauncher<Intent>
    private var adCallback: (() -> Unit)? = null

    private val pageSize = 0

    // Constante para almacenar todos los episodios
    private val episodes = ArrayList<Episode>()

    private object SharedResources {
        // These live in a process-wide object, so every DetailActivity instance shares at most 3
        // permits and the same scope. SupervisorJob keeps one failed child from cancelling its
        // siblings.
        val downloadSemaphore = Semaphore(3)
        val ioScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    }

    private fun notifyBatchDownload() {
        try {
            val channelId = "batch_download_processing_v2"
            // A fixed id makes repeated calls replace the same notification instead of stacking
            // new ones.
            val notificationId = 9999

            val builder = NotificationCompat.Builder(applicationContext, channelId)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(getString(R.string.download_batch_manga))
                .setContentText(getString(R.string.download_batch_manga))
                .setProgress(0, 0, true)
                // Configurar la notificación como no cancelable
                .setOngoing(true)
                .setOnlyAlertOnce(true)

            builder.setPriority(NotificationCompat.PRIORITY_HIGH)

            val notification = builder.build()
            val notificationManager = applicationContext.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.notify(notificationId, notification)
        } catch (e: Exception) {
            // No crashear si falla la notificación
        }

        // The toast is outside the try, so it still shows when posting the notification fails.
        showToast(getString(R.string.download_batch_manga))
    }

    private fun showToast(message: String) {
        val inflater = layoutInflater
        val layout = inflater.inflate(R.layout.lyt_toast, null)

        val toastText = layout.findViewById<TextView>(R.id.custom_toast_text)
        toastText.text = message

        val toast = Toast(applicationContext)
        toast.duration = Toast.LENGTH_SHORT
        toast.view = layout
        toast.show()
    }

    /**
     * The callback is stored only when the user confirms, and cancelling leaves adCallback
     * untouched.
     */
    private fun showAdPrompt(callback: () -> Unit) {
        val confirmText = getString(R.string.confirm)
        val message = getString(R.string.ask_ad)
        val acceptButtonText = getString(R.string.confirm)
        val cancelButtonText = getString(R.string.cancel)

        DialogHelper.showConfirmDialog(
            context = this,
            title = confirmText,
            message = message,
            positiveButtonText = acceptButtonText,
            negativeButtonText = cancelButtonText,
            onConfirm = {
                adCallback = callback
                val intent = Intent(this, AdVisualizerActivity::class.java)
                intent.putExtra("extra_placement_id", "regular")
                intent.putExtra("extra_is_rewarded", false)
                adLauncher.launch(intent)
            }
        )
    }

    private fun updateNextEpisodeButton() {
        // This guard keeps episodes.first() below from throwing on an empty list.
        if (anime == null || episodes.isEmpty()) return

        // Watched episodes are stored as strings, and entries that do not parse as whole numbers
        // are silently ignored.
        val watchedEpisodes = getViewModel().watchedEpisodesLive.value.orEmpty().mapNotNull { it.toIntOrNull() }.toSet()
        val fillerEpisodes = getViewModel().fillerEpisodes.value.orEmpty()
        val skipFillerEpisodes = Prefs.skipFillerEpisodes

        // Encontrar el siguiente episodio no visto
        val nextEpisode = if (watchedEpisodes.isEmpty()) {
            // Si no hay episodios vistos, buscar el primero en toda la lista que no sea filler
            episodes
                .filterNot { episode ->
                    val epNum = episode.episode.replace("[^0-9]".toRegex(), "").toIntOrNull() ?: -1
                    // Unparsable episode numbers become -1, which is never treated as filler here,
                    // but they sort last because the ordering gives them Int.MAX_VALUE.
                    skipFillerEpisodes && fillerEpisodes.contains(epNum)
                }
                .minByOrNull { episode ->
                    episode.episode.replace("[^0-9]".toRegex(), "").toIntOrNull() ?: Int.MAX_VALUE
                } ?: episodes.first() // Si todos son filler, retornar el primero
        } else {
            // Encontrar el máximo número de episodio visto
            val maxWatchedEpisode = watchedEpisodes.maxOrNull() ?: 0

            // Buscar el siguiente episodio después del último visto que no sea filler
            episodes
                .filterNot { episode ->
                    val epNum = episode.episode.replace("[^0-9]".toRegex(), "").toIntOrNull() ?: -1
                    // The next episode is the lowest-numbered one after the highest watched
                    // number, so gaps are not revisited. For example, watched {1, 2, 5} with
                    // filler {6} and skipping on makes 3 and 4 ignored, 6 skipped and 7 chosen. An
                    // episode with no digits gets -1 and is dropped whenever the highest watched
                    // number is 0 or more.
                    epNum <= maxWatchedEpisode || (skipFillerEpisodes && fillerEpisodes.contains(epNum))
                }
                .minByOrNull { episode ->
                    episode.episode.replace("[^0-9]".toRegex(), "").toIntOrNull() ?: Int.MAX_VALUE
                }
                // Si no hay siguiente, usar el último episodio visto
                ?: episodes.firstOrNull { episode ->
                    episode.episode.replace("[^0-9]".toRegex(), "").toIntOrNull() == maxWatchedEpisode
                }
        }

        // Actualizar la UI con el siguiente episodio
        nextEpisode?.let { episode ->
            binding.materialButton.isEnabled = true
            // Only the digits are kept, so "Ep. 12" shows as "12".
            val epNumber = episode.episode.replace("[^0-9]".toRegex(), "")
            // Configurar el botón con el texto apropiado (manga o anime)
            if (anime?.type == "Manga") {
                binding.materialButton.text = getString(R.string.continue_reading, epNumber)
            } else {
                binding.materialButton.text = getString(R.string.continue_watching, epNumber)
            }

            // Configurar el listener del botón
            val clickListener = EpisodeClickListener(
                context = this,
                episode = episode
            )
            // Each update replaces the previous click listener.
            binding.materialButton.setOnClickListener(clickListener)
        }
    }
}
