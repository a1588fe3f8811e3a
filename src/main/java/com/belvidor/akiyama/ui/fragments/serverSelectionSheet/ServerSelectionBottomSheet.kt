/*
 * Shows an episode's servers in a two-column grid and turns a tapped server into either a playable
 * stream URL or a started download. newInstance packs the arguments, onCreate reads them, and
 * onViewCreated asks the view model for servers; each observed list goes to setupServerList, which
 * builds the adapter. A tap branches on download mode and the English preference: English servers
 * are resolved through the view model by server code, and others are sniffed from the server page
 * with VideoSniffer. HLS links may pass through a quality picker before startDownloadService, and
 * playback URLs go to onServerSelected. isLoadingLink blocks overlapping taps while a link is
 * resolving and is cleared on failure paths or when the quality dialog closes.
 */
package com.belvidor.akiyama.ui.fragments.serverSelectionSheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.Glide
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.models.content.Episode
import com.belvidor.akiyama.data.models.content.Server
import com.belvidor.akiyama.data.utils.Prefs
import com.belvidor.akiyama.databinding.DialogServerGlassBinding
import com.belvidor.akiyama.ui.activities.detail.adapters.ServerGlassAdapter
import com.belvidor.akiyama.ui.services.AnimeDownloadService
import com.belvidor.akiyama.utils.VideoSniffer
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

/**
 * Hilt entry point, so the fragment-scoped view model below can be injected.
 */
@AndroidEntryPoint
class ServerSelectionBottomSheet : Hilt_ServerSelectionBottomSheet() {

    private lateinit var binding: DialogServerGlassBinding
    /**
     * Supplies the observable server list and the English video lookup by server code.
     */
    private val viewModel: ServerSelectionViewModel by viewModels()
    private lateinit var episode: Episode
    private lateinit var animeId: String
    private lateinit var animeTitle: String
    private var animeImage: String? = null
    /**
     * Decides whether a tap ends in a download or in playback.
     */
    private var isDownloadMode: Boolean = false
    /**
     * Set true when resolution starts; the adapter click handler ignores taps while it is true.
     */
    var isLoadingLink = false
    
    // Store current server list for recursive fallback
    private var currentServerList: List<Server> = emptyList()

    // Callback para reproducir
    var onServerSelected: ((String, String) -> Unit)? = null
    
    // Callback para descargas
    var onServerSelectedForDownload: ((String) -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View? {
        // The background is made transparent so only the inflated layout's own drawing is visible.
        binding = DialogServerGlassBinding.inflate(layoutInflater)
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The episode is required; without it the sheet dismisses and returns early, leaving the
        // remaining fields unread.
        episode = arguments?.getParcelable<Episode>("episode-parcelable") ?: run { dismiss(); return }
        animeId = arguments?.getString(ARG_ANIME_ID) ?: ""
        animeTitle = arguments?.getString(ARG_ANIME_TITLE) ?: ""
        animeImage = arguments?.getString(ARG_ANIME_IMAGE)
        isDownloadMode = arguments?.getBoolean(ARG_IS_DOWNLOAD, false) ?: false
        setStyle(STYLE_NO_TITLE, 0)
    }

    override fun onStart() {
        super.onStart()
        // In onStart, sizes the dialog window to 85% of screen width, e.g. 1080 px becomes 918 px,
        // with height following content.
        val width = (resources.displayMetrics.widthPixels * 0.85).toInt()
        dialog?.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.tvAnimeTitle.text = animeTitle
        binding.tvEpisodeBadge.text = episode.episode ?: "?"
        
        // A black placeholder is shown until the episode image loads.
        Glide.with(this).load(episode.image).placeholder(android.R.color.black).into(binding.imgBackground)

        // Each emission replaces currentServerList, which the playback fallback walks, and
        // rebuilds the grid.
        viewModel.serverData.observe(viewLifecycleOwner) { list ->
            currentServerList = list 
            setupServerList(list)
        }
        // The fetch is started only after the observer is attached.
        viewModel.getServers(episode)
    }

    private fun setupServerList(servers: List<Server>) {
        // Logic for English Download Mode: Rename servers to indicate speed
        val displayServers = if (isDownloadMode && Prefs.isEnglish()) {
            var subCount = 0; var dubCount = 0
            // Only the first title containing SUB and the first containing DUB are tagged Fast,
            // e.g. ["SUB A","SUB B","DUB A"] becomes "SUB A (Fast)", "SUB B (Slow)", "DUB A
            // (Fast)"; a title containing both words counts as SUB.
            servers.map { s ->
                val upper = s.title.uppercase()
                var tag = " (Slow)" // Default to Slow
                
                // Tag the first SUB server as Fast
                if (upper.contains("SUB") && subCount == 0) { 
                    subCount++; tag = " (Fast)" 
                }
                // Tag the first DUB server as Fast
                else if (upper.contains("DUB") && dubCount == 0) { 
                    dubCount++; tag = " (Fast)" 
                }
                
                // copy gives tagged display objects and leaves the observed list, and therefore
                // currentServerList, untagged.
                s.copy(title = "${s.title}$tag")
            }
        } else {
            servers
        }

        // Runs once per tap and returns at once while a previous link is still resolving.
        val adapter = ServerGlassAdapter(displayServers) { server ->
            if (isLoadingLink) return@ServerGlassAdapter

            if (isDownloadMode) {
                if (Prefs.isEnglish()) {
                    resolveAndDownloadEnglishServer(server)
                } else {
                    // Set before launching, so a second tap during sniffing is ignored.
                    isLoadingLink = true
                    lifecycleScope.launch {
                        showCustomToast(getString(R.string.getting_download_link))
                        // Suspends while the server page is sniffed; a null or empty result leads
                        // to the error toast.
                        val url = VideoSniffer.sniffVideoUrl(requireContext(), server.url)
                        if (!url.isNullOrEmpty()) {
                            val headers = com.belvidor.akiyama.data.utils.HeaderUtils.getHeadersForUrl(url)
                            // A URL containing m3u8 is treated as HLS; if no quality variants are
                            // found, the whole playlist is downloaded with no quality tag.
                            if (url.contains("m3u8")) {
                                val qualities = com.belvidor.akiyama.data.utils.FastDownloader.getQualities(url, headers)
                                if (qualities.isNotEmpty()) showQualitySelectionDialog(qualities) { selectedUrl, qualityName ->
                                    startDownloadService(selectedUrl, qualityName)
                                }
                                else startDownloadService(url, "")
                            } else {
                                startDownloadService(url, "")
                            }
                        } else {
                            isLoadingLink = false
                            showCustomToast(getString(R.string.error_try_another_server))
                        }
                    }
                }
            } else {
                if (Prefs.isEnglish()) {
                     resolveAndPlayEnglishServer(server)
                } else {
                     showCustomToast(getString(R.string.msg_loading))
                     tryToPlayServer(server)
                }
            }
        }
        
        // Two servers per row.
        binding.rvServers.layoutManager = GridLayoutManager(context, 2)
        binding.rvServers.adapter = adapter
    }
    
    // Logica de Reproduccion (Streaming)
    private fun tryToPlayServer(server: Server) {
         // Sniffs this server and, on failure, recurses to the next entry of currentServerList.
         // For [A,B,C], failing A tries B, then C; if C fails, the flag is cleared and an error
         // shown. A server not found in the list stops after one try.
         isLoadingLink = true
         lifecycleScope.launch {
             val videoUrl = VideoSniffer.sniffVideoUrl(requireContext(), server.url)
             if (!videoUrl.isNullOrEmpty()) {
                 // The resolved URL and server title go to the caller, with "Server" used when the
                 // title is null.
                 onServerSelected?.invoke(videoUrl, server.title ?: "Server")
                 dismiss()
             } else {
                 val currentIndex = currentServerList.indexOf(server)
                 if (currentIndex != -1 && currentIndex < currentServerList.size - 1) {
                     val nextServer = currentServerList[currentIndex + 1]
                     tryToPlayServer(nextServer)
                 } else {
                     isLoadingLink = false
                     showCustomToast(getString(R.string.error_try_another_server))
                 }
             }
         }
    }
    
    // Logica de Seleccion de Calidad (Descarga)
    fun showQualitySelectionDialog(qualities: List<Pair<String, String>>, onSelect: (String, String) -> Unit) {
            // Each pair is (label, url), but onSelect receives them in reverse order as (url,
            // label).
            val qualityLabels = qualities.map { it.first }.toTypedArray()
            val dialog = MaterialAlertDialogBuilder(requireContext(), R.style.GlassDialogStyle)
                .setTitle(getString(R.string.choose_quality))
                .setItems(qualityLabels) { _, which ->
                    val (qualityName, url) = qualities[which]
                    onSelect(url, qualityName)
                }
                .setOnDismissListener { isLoadingLink = false }
                .create()
            
            // The background and the 80% width, e.g. 1080 px becomes 864 px, are applied after
            // show().
            dialog.show()
            dialog.window?.setBackgroundDrawableResource(R.drawable.bg_popup_glass)
            val width = (resources.displayMetrics.widthPixels * 0.8).toInt()
            dialog.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

        fun startDownloadService(url: String, qualityTag: String) {
        // Every character other than ASCII letters, digits, dot and hyphen becomes an underscore,
        // e.g. "Boku no Hero: 2" becomes "Boku_no_Hero__2".
        val safeTitle = animeTitle.replace(Regex("[^a-zA-Z0-9.-]"), "_")
        val tag = if (qualityTag.isNotEmpty()) "_$qualityTag" else ""
        // e.g. episode "5" with quality "720p" gives "Boku_no_Hero__2_Ep_5_720p.mp4"; an empty
        // quality adds no suffix.
        val fileName = "${safeTitle}_Ep_${episode.episode}${tag}.mp4"
        
        // Use provided image or fallback to episode image
        val finalAnimeImage = if (!animeImage.isNullOrEmpty()) animeImage!! else episode.image

        AnimeDownloadService.startDownload(
                requireContext(), url, fileName,
                animeId, animeTitle,
                episode.id,
                episode.episode ?: "?",
                episode.title,
                finalAnimeImage
            )
            // The sheet closes once the service is asked to start; the toast formats qualityTag,
            // which may be empty.
            dismiss()
            showCustomToast(getString(R.string.starting_download_format, qualityTag))
        }
        
        /**
         * Builds a toast from a custom layout and returns silently when the fragment has no
         * context.
         */
        fun showCustomToast(message: String) {
        val inflater = layoutInflater
        val layout = inflater.inflate(R.layout.layout_custom_toast, null)
        val text = layout.findViewById<android.widget.TextView>(R.id.toast_text)
        text.text = message
        // The application context is used so the toast does not depend on this fragment's context.
        Toast(context?.applicationContext ?: return).apply {
            duration = Toast.LENGTH_SHORT; view = layout; show()
        }
    }
    
    /**
     * English download path: resolves by serverCode, then takes the same m3u8 and quality
     * branching as the sniffed path; a null result or an empty URL shows a no-link error.
     */
    private fun resolveAndDownloadEnglishServer(server: Server) {
        isLoadingLink = true
        showCustomToast(getString(R.string.getting_download_link))
        lifecycleScope.launch {
            val videoData = viewModel.getVideoEn(server.serverCode)
            if (videoData != null && !videoData.url.isNullOrEmpty()) {
                // Garantizar que tenemos headers correctos para el archivo final (MP4 o M3U8)
                val finalHeaders = com.belvidor.akiyama.data.utils.HeaderUtils.getHeadersForUrl(videoData.url)
                
                if (videoData.url.contains("m3u8")) {
                    val qualities = com.belvidor.akiyama.data.utils.FastDownloader.getQualities(videoData.url, finalHeaders)
                    if (qualities.isNotEmpty()) {
                        showQualitySelectionDialog(qualities) { url, q ->
                            startDownloadService(url, q)
                        }
                    } else {
                        startDownloadService(videoData.url, "")
                    }
                } else {
                    // MP4 directo
                    startDownloadService(videoData.url, "")
                }
            } else {
                isLoadingLink = false
                showCustomToast(getString(R.string.error_no_download_link))
            }
        }
    }
    
    /**
     * English playback path: an HLS result is handed straight to the caller, while any other
     * result is copied into the server's URL and passed through tryToPlayServer.
     */
    private fun resolveAndPlayEnglishServer(server: Server) {
        isLoadingLink = true
        showCustomToast(getString(R.string.resolving_video))
        lifecycleScope.launch {
            val videoData = viewModel.getVideoEn(server.serverCode)
            if (videoData != null) {
                if (videoData.isM3u8) {
                    onServerSelected?.invoke(videoData.url, server.title ?: "English Server")
                    dismiss()
                } else {
                    val mp4Server = server.copy(url = videoData.url)
                    tryToPlayServer(mp4Server)
                }
            } else {
                // Null resolution clears the flag so another server can be tapped.
                isLoadingLink = false
                showCustomToast(getString(R.string.error_resolving_source))
            }
        }
    }

    /**
     * The dialog uses the Material bottom-sheet dialog theme.
     */
    override fun getTheme(): Int = R.style.Theme_MaterialComponents_BottomSheetDialog

    companion object {
        /**
         * The episode key is a literal string shared by newInstance and onCreate; the other keys
         * use these constants.
         */
        private const val ARG_ANIME_ID = "ARG_ANIME_ID"
        private const val ARG_ANIME_TITLE = "ARG_ANIME_TITLE"
        private const val ARG_IS_DOWNLOAD = "ARG_IS_DOWNLOAD"
        private const val ARG_ANIME_IMAGE = "ARG_ANIME_IMAGE"

        const val TAG = "ServerSelectionBottomSheet"
        /**
         * Stores every input in the arguments bundle, which onCreate reads back; the image may be
         * null, and download mode defaults to false.
         */
        fun newInstance(episode: Episode, animeId: String, animeTitle: String, animeImage: String? = null, isDownloadMode: Boolean = false): ServerSelectionBottomSheet {
            return ServerSelectionBottomSheet().apply {
                arguments = Bundle().apply {
                    putParcelable("episode-parcelable", episode)
                    putString(ARG_ANIME_ID, animeId)
                    putString(ARG_ANIME_TITLE, animeTitle)
                    putString(ARG_ANIME_IMAGE, animeImage)
                    putBoolean(ARG_IS_DOWNLOAD, isDownloadMode)
                }
            }
        }
    }
}
