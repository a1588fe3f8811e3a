/*
 * Runs a dialog that reads an episode and anime details from its arguments, asks the view model
 * for that episode's servers and reacts to each list it emits. In cast mode it picks the first
 * server, preferring English-titled ones, and resolves it at once. Otherwise loadServerLinks
 * resolves a server the user chooses. A resolved stream either goes to an external player through
 * a chooser intent carrying headers and subtitles, or is queued with AnimeDownloadService under a
 * file name built from title, episode and quality. serverLoading marks a resolution in progress
 * and is cleared when the player cannot launch or the quality picker closes.
 */
package com.belvidor.akiyama.ui.fragments.serverSelectionSheet

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.core.net.toUri
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import app.ui.callbacks.ObserverLambda
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.models.content.Episode
import com.belvidor.akiyama.data.models.content.Server
import com.belvidor.akiyama.data.models.video.Subtitle
import com.belvidor.akiyama.ui.services.AnimeDownloadService
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import dagger.hilt.android.AndroidEntryPoint
import databinding.SheetServerSelectionBinding
import kotlinx.coroutines.launch
import java.util.Locale

@AndroidEntryPoint
class ServerSelectionSheet : Hilt_ServerSelectionSheet() {

    /**
     * The JvmName renames the generated getter so it does not clash with the explicit
     * getViewModel() below, which exposes the same lazily created view model.
     */
    @get:JvmName("viewModelDelegate")
    private val viewModel: ServerSelectionViewModel by viewModels()
    fun getViewModel() = viewModel

    /**
     * Assigned in onCreateView. Reading it earlier throws UninitializedPropertyAccessException.
     */
    internal lateinit var binding: SheetServerSelectionBinding

    lateinit var episode: Episode
    private lateinit var animeId: String
    private lateinit var animeTitle: String
    private var animeImage: String? = null
    var anilistId: String? = null
    var isDownload = false
    var isCast = false

    /**
     * Holds the last list the view model delivered, replaced on every emission and empty before
     * the first.
     */
    var servers: List<Server> = emptyList()
    /**
     * Set by onServerChosen and loadServerLinks. Cleared when the external player fails to launch
     * or the picker dialog is dismissed.
     */
    var serverLoading: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        @Suppress("DEPRECATION")
        val parcelable = arguments?.getParcelable<Episode>("episode-parcelable")
        // Without the episode argument the sheet dismisses itself. The return also skips the reads
        // below, so animeId and animeTitle stay uninitialized.
        if (parcelable == null) {
            dismiss()
            return
        }
        episode = parcelable
        // Missing strings fall back to empty. Both flags end up false when the key is absent and
        // when arguments is null.
        animeId = arguments?.getString("ARG_ANIME_ID") ?: ""
        animeTitle = arguments?.getString("ARG_ANIME_TITLE") ?: ""
        animeImage = arguments?.getString("ARG_ANIME_IMAGE")
        anilistId = arguments?.getString("ARG_ANILIST_ID")
        isDownload = arguments?.getBoolean("ARG_IS_DOWNLOAD", false) ?: false
        isCast = arguments?.getBoolean("ARG_IS_CAST", false) ?: false
        setStyle(DialogFragment.STYLE_NO_TITLE, 0)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = SheetServerSelectionBinding.inflate(layoutInflater)
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Sets the width to 85% of the screen width (1080 px gives 918 px), while the height wraps
        // the content.
        dialog?.window?.setLayout(
            (resources.displayMetrics.widthPixels * 0.85).toInt(),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Populate header
        binding.titleText.text = animeTitle
        binding.episodeText.text = episode.episode ?: "?"
        Glide.with(this)
            .load(episode.image)
            .placeholder(android.R.color.black)
            .into(binding.coverImage)

        // The cast lets updateServerList observe the same LiveData. Both observers receive every
        // emission.
        @Suppress("UNCHECKED_CAST")
        (viewModel.servers as LiveData<List<Server>>).observe(viewLifecycleOwner, ::updateServerList)
        // The server list itself is shown by the observer that fills the sheet's recycler.
        viewModel.servers.observe(viewLifecycleOwner, Observer(ObserverLambda(this, 2)))

        // Starts the request. Results arrive only through the observers registered above.
        viewModel.getServers(episode)
    }

    /**
     * An empty list shows the error toast and closes the sheet. Outside cast mode nothing else
     * happens here, so the choice is left to the user.
     */
    private fun updateServerList(available: List<Server>) {
        servers = available

        if (available.isEmpty()) {
            showToast(getString(R.string.server_selection_error))
            dismiss()
            return
        }

        val safeIsCast = isCast
        if (safeIsCast) {
            val preferredLanguages = listOf("english", "eng", "en")
            // Titles that are exactly "english", "eng" or "en" in any case come first, then the
            // rest in case-insensitive order, with a null title counted as empty. Example:
            // ["Vidzilla", "EN", "Alpha"] becomes ["EN", "Alpha", "Vidzilla"]. A title such as
            // "English Dub" is not preferred, because the match is exact.
            val sortedServers = available.sortedWith { o1, o2 ->
                val o1Name = o1.title?.lowercase(Locale.getDefault())
                val o2Name = o2.title?.lowercase(Locale.getDefault())

                val firstPreferred = o1Name in preferredLanguages
                val secondPreferred = o2Name in preferredLanguages

                if (firstPreferred && !secondPreferred) {
                    -1
                } else if (!firstPreferred && secondPreferred) {
                    1
                } else {
                    o1.title.orEmpty().lowercase().compareTo(o2.title.orEmpty().lowercase())
                }
            }

            if (sortedServers.isEmpty()) {
                showToast(getString(R.string.server_selection_error))
                dismiss()
                return
            }

            // Casts the top-ranked server without asking the user.
            onServerChosen(sortedServers[0])
        }
    }

    fun onServerChosen(server: Server) {
        serverLoading = true
        // True when the title contains "DUB" in any case, for example "English Dub". A null title
        // gives false.
        val isDubbedOrSubbed = server.title?.uppercase()?.contains("DUB") == true

        showToast(getString(R.string.server_selection_success))
        // Runs in the fragment's lifecycleScope, so the resolution is cancelled if the fragment is
        // destroyed.
        lifecycleScope.launch {
            resolveAndCastEnglishServer(server, isDubbedOrSubbed)
        }
    }


    /** Resuelve el servidor seleccionado en segundo plano. */
    fun loadServerLinks(server: Server) {
        serverLoading = true

        lifecycleScope.launch {
            resolveAndPlayEnglishServer(server)
        }

    }

    fun openInExternalPlayer(url: String, headers: Map<String, String>, subs: List<Subtitle>?) {
        // Any exception while building or starting the intent clears serverLoading and shows the
        // no-player toast, and the sheet stays open.
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setDataAndType(url.toUri(), "video/*")

            // Preparamos un bundle con los headers recibidos
            val headerBundle = Bundle()
            // Each header is copied into the bundle under its own name.
            for ((k, v) in headers) {
                headerBundle.putString(k, v)
            }
            // Respaldo: User-Agent por defecto si no viene en los headers
            if (!headerBundle.containsKey("User-Agent")) {
                headerBundle.putString(
                    "User-Agent",
                    "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36"
                )
            }

            // Headers genéricos de Android
            intent.putExtra("android.media.intent.extra.HTTP_HEADERS", headerBundle)

            intent.putExtra("title", "$animeTitle - Ep ${episode.episode}")

            // Agregamos los subtítulos dentro del intent si es que los hay
            if (!subs.isNullOrEmpty()) {
                // The two arrays are parallel: names[i] labels uris[i], both in the order of subs.
                val uris = subs.map { it.url.toUri() }.toTypedArray()
                val names = subs.map { it.lang }.toTypedArray()
                intent.putExtra("subs", uris)
                intent.putExtra("subs.name", names)

                // Subtítulo marcado por defecto, o el primero si no hay ninguno marcado
                val defaultLang = subs.find { it.isDefault } ?: subs.first()
                intent.putExtra("subs.enable", defaultLang.url.toUri())
            }

            val chooser = Intent.createChooser(intent, "Transmitir con...")
            startActivity(chooser)
            // The sheet closes only after the chooser has been started successfully.
            dismiss()

        } catch (e: Exception) {
            serverLoading = false
            showToast(getString(R.string.server_selection_no_player))
        }
    }

    @Suppress("DEPRECATION")
    override fun getTheme(): Int = R.style.CustomDialogTheme

    // ── Toast personalizado ────────────

    fun showToast(message: String) {
        val inflater = layoutInflater
        val layout = inflater.inflate(R.layout.view_custom_toast, null)
        val text = layout.findViewById<TextView>(R.id.Tv)
        text.text = message
        // If the fragment is detached, this returns without showing anything, although the layout
        // has already been inflated.
        val context = context?.applicationContext ?: return
        Toast(context).apply {
            duration = Toast.LENGTH_SHORT
            @Suppress("DEPRECATION")
            this.view = layout
        }.show()
    }

    // ═════════════════════════════════════════════════════════════════════════
    // Download helpers
    // ═════════════════════════════════════════════════════════════════════════

    /**
     * Muestra una lista de servidores para que el usuario elija.
     * Al seleccionar uno, llama [onResult] con el valor y el nombre del par seleccionado.
     */
    fun showServerPicker(options: List<Pair<String, String>>, onResult: (String, String) -> Unit) {
        // Only the first element of each pair is shown as a label. The full pairs and onResult go
        // to QualitySelectListener.
        val names = options.map { it.first }.toTypedArray()
        val dialog = MaterialAlertDialogBuilder(requireContext())
            .setTitle(getString(R.string.server_selection_choose))
            .setItems(names, QualitySelectListener(options, onResult))
            .setOnDismissListener { serverLoading = false }
            .create()
        dialog.show()
        dialog.window?.setBackgroundDrawableResource(R.drawable.bg_dialog_rounded)
        // The window is styled after show(), at 80% of the screen width (1080 px gives 864 px).
        val width = (resources.displayMetrics.widthPixels * 0.8).toInt()
        dialog.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /** Descarga completa, sin rangos de bytes. */
    fun startDefaultDownload(
        url: String, quality: String, headersJson: String?, subtitlesJson: String?, anilistId: String?
    ) = enqueueDownload(url, quality, headersJson, subtitlesJson, anilistId, -1L, -1L, -1L, -1L)

    /**
     * The four intro and outro markers are passed through unchanged to the download service.
     * startDefaultDownload sends -1 for each of them.
     */
    fun enqueueDownload(
        url: String,
        quality: String,
        headersJson: String?,
        subtitlesJson: String?,
        anilistId: String?,
        introStart: Long,
        introEnd: Long,
        outroStart: Long,
        outroEnd: Long
    ) {
        // Example: "Naruto: Shippuden!" becomes "Naruto__Shippuden_". With episode "12" and
        // quality "1080p" the file is "Naruto__Shippuden__Ep_12_1080p.mp4", and an empty quality
        // drops the suffix. The episode number itself is not sanitized.
        val safeTitle = animeTitle.replace("[^a-zA-Z0-9.-]".toRegex(), "_")
        val safeQuality = quality.takeIf { it.isNotEmpty() }?.let { "_$it" } ?: ""
        val fileName = "${safeTitle}_Ep_${episode.episode}$safeQuality.mp4"
        // Falls back to the episode image when the anime image is null or empty.
        val thumb = animeImage.takeIf { !it.isNullOrEmpty() } ?: episode.image

        // The anilistId parameter shadows the property of the same name, and the parameter is what
        // is sent as sourceId.
        AnimeDownloadService.DownloadLauncher.startDownload(
            context = requireContext(),
            url = url,
            fileName = fileName,
            animeId = animeId,
            animeTitle = animeTitle,
            episodeId = episode.id,
            episodeNumber = episode.episode ?: "?",
            episodeTitle = episode.title,
            thumbnailUrl = thumb,
            headersJson = headersJson,
            subtitlesJson = subtitlesJson,
            sourceId = anilistId,
            introStart = introStart,
            introEnd = introEnd,
            outroStart = outroStart,
            outroEnd = outroEnd
        )

        dismiss()
        // The toast reports the quality string exactly as it was passed in, even when it is empty.
        showToast(getString(R.string.server_selection_download_started, quality))
    }


}
