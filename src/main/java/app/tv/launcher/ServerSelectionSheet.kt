package app.tv.launcher

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belvidor.akiyama.R
import com.belvidor.akiyama.databinding.DialogTvServerSelectionBinding
import com.belvidor.akiyama.data.models.content.Episode
import com.belvidor.akiyama.data.models.content.Server
import com.belvidor.akiyama.data.utils.AppLanguage
import com.belvidor.akiyama.data.utils.Prefs
import com.belvidor.akiyama.ui.activities.player.PlayerActivity
import com.belvidor.akiyama.ui.fragments.serverSelectionSheet.ServerSelectionViewModel
import com.belvidor.akiyama.utils.VideoExtractor
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

/**
 * Hilt has to inject this fragment for the viewModels delegate to get its
 * ServerSelectionViewModel.
 */
@AndroidEntryPoint
class ServerSelectionSheet : HiltServerSelectionSheet() {

    private lateinit var binding: DialogTvServerSelectionBinding
    private val viewModel: ServerSelectionViewModel by viewModels()
    private lateinit var episode: Episode
    private var animeId = ""
    private var animeTitle = ""
    private var requestPending = false
    private var autoPlay = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogTvServerSelectionBinding.inflate(inflater, container, false)
        // A transparent window background lets the layout's own background show instead of the
        // dialog frame.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // requestFeature has to run before the window content is set, which is why it is done
        // while the view is still being created.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // The size is set in onStart because the dialog window applies its default size when
        // shown, which would override an earlier call.
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        if (autoPlay) {
            // In autoplay the sheet stays hidden, so the screen behind it is not dimmed either.
            dialog?.window?.setDimAmount(0f)
        }
    }

    // ─────────────────────────────────────────────
    // ADAPTER
    // ─────────────────────────────────────────────

    private inner class ServerAdapter(
        private val onServerClick: (Server) -> Unit,
        private val isDub: Boolean
    ) : RecyclerView.Adapter<ServerAdapter.ServerViewHolder>() {

        private var servers: List<Server> = emptyList()

        fun updateServers(newServers: List<Server>) {
            servers = newServers
            // The whole list is replaced, so every row is rebound.
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ServerViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_server, parent, false)
            return ServerViewHolder(view)
        }

        override fun onBindViewHolder(holder: ServerViewHolder, position: Int) {
            val server = servers[position]

            val text = when (Prefs.language) {

                AppLanguage.FRENCH -> {
                    server.title.orEmpty()
                }

                AppLanguage.ENGLISH_V3 -> {

                    val title = server.title.orEmpty().lowercase()

                    // Check order matters: "a-dub" contains "dub", so the H-Sub and A-Dub tests
                    // must run before the generic dub test.
                    val detectedSubtitled = when {
                        "h-sub" in title || "hsub" in title -> "H-Subtitled"
                        "a-dub" in title || "adub" in title -> "A-Dubbed"
                        "dub" in title || "dubbed" in title || "latino" in title || "lat" in title || "doblado" in title -> "Dubbed"
                        else -> "Subtitled"
                    }

                    val filtered = servers.filter {
                        val sub = it.title.orEmpty().lowercase()
                        val subtitle = when {
                            "h-sub" in sub || "hsub" in sub -> "H-Subtitled"
                            "a-dub" in sub || "adub" in sub -> "A-Dubbed"
                            "dub" in sub || "dubbed" in sub || "latino" in sub || "lat" in sub || "doblado" in sub -> "Dubbed"
                            else -> "Subtitled"
                        }
                        subtitle == detectedSubtitled
                    }

                    detectedSubtitled

                }

                AppLanguage.ENGLISH -> {

                    // The first quality token is uppercased into the label. For example, "Server
                    // 1080p" in the sub list shows "SUB - 1080P", and a title with no token shows
                    // just "SUB".
                    val quality = Regex(
                        "(\\d+p|HD|SD|FHD|4K)",
                        RegexOption.IGNORE_CASE
                    ).find(server.title.orEmpty())
                        ?.value
                        ?.uppercase()

                    val subTag = if (isDub) "DUB" else "SUB"

                    if (quality != null) {
                        "$subTag - $quality"
                    } else {
                        subTag
                    }
                }

                AppLanguage.ENGLISH_V2 -> {

                    val title = server.title.orEmpty().uppercase()

                    // In this mode only H-SUB is read from the title. Otherwise the list the
                    // adapter belongs to decides dub or sub.
                    val detectedSubtitled = when {
                        "H-SUB" in title || "HSUB" in title -> "H-Subtitled"
                        else -> if (isDub) "Dubbed" else "Subtitled"
                    }

                    detectedSubtitled

                }

                AppLanguage.PORTUGUESE -> {
                    if (isDub) "DUB" else "SUB"
                }

                else -> {
                    val subTag = if (isDub) "LATINO" else "SUBTITULADO"
                    subTag
                }
            }

            holder.label.text = text

            // The background depends on which list the adapter serves, not on focus or selection.
            if (isDub) {
                holder.container.setBackgroundResource(R.drawable.bg_audio_toggle_selected)
            } else {
                holder.container.setBackgroundResource(R.drawable.bg_audio_toggle_unselected)
            }

            holder.itemView.setOnClickListener { onServerClick(server) }
            // Focused rows grow to 1.07x over 100 ms so the D-pad position is visible on a TV.
            holder.itemView.setOnFocusChangeListener { _, hasFocus ->
                holder.container
                    .animate()
                    .scaleX(if (hasFocus) 1.07f else 1f)
                    .scaleY(if (hasFocus) 1.07f else 1f)
                    .setDuration(100)
                    .start()
            }
        }

        override fun getItemCount(): Int = servers.size

        inner class ServerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val container: View = view.findViewById(R.id.serverContainer)
            val label: TextView = view.findViewById(R.id.serverLabel)
            val icon: ImageView = view.findViewById(R.id.serverIcon)
        }
    }


    // ─────────────────────────────────────────────
    // PLAY LOGIC
    // ─────────────────────────────────────────────

    private fun startServer(server: Server) {
        // Ignores further clicks while a source lookup is running. The flag is cleared in finally,
        // or by onFailure in the last branch.
        if (requestPending) return

        when (Prefs.language) {

            // ─── ENGLISH V2 ───
            AppLanguage.ENGLISH_V2 -> {
                requestPending = true
                showToast(getString(R.string.loading))
                lifecycleScope.launch {
                    try {
                        val endpoints = Extractor2.extract(server.url)
                        // With no availableServers, the player still gets a one-element list
                        // holding the chosen server.
                        val allServers = server.availableServers ?: arrayListOf(server)
                        PlayerActivity.newInstance(
                            context = requireActivity(),
                            episode = episode,
                            endpoint = endpoints,
                            selectedServer = server,
                            availableServers = allServers,
                            animeId = animeId,
                            animeTitle = animeTitle,
                            launchFullscreen = true  // ← TRUE = plein écran après le clic
                        )
                    } catch (e: Exception) {
                        showToast(getString(R.string.failure))
                        // A failed manual pick closes the sheet, while the autoplay path moves on
                        // to the next server instead.
                        dismiss()
                    } finally {
                        requestPending = false
                    }
                }
            }

            // ─── ENGLISH V3 / MULTILANGUAGE / ENGLISH ───
            AppLanguage.ENGLISH_V3, AppLanguage.MULTILANGUAGE, AppLanguage.ENGLISH -> {
                requestPending = true
                showToast(getString(R.string.loading))
                lifecycleScope.launch {
                    try {
                        val both = EnglishEndpoints.resolve(server.url, server.primaryServer)
                        val allServers = server.availableServers ?: arrayListOf(server)
                        PlayerActivity.newInstance(
                            context = requireActivity(),
                            episode = episode,
                            endpoint = both.endpoint,
                            selectedServer = server,
                            availableServers = allServers,
                            animeId = animeId,
                            animeTitle = animeTitle,
                            launchFullscreen = true  // ← TRUE = plein écran après le clic
                        )
                    } catch (e: Exception) {
                        showToast(getString(R.string.failure))
                        dismiss()
                    } finally {
                        requestPending = false
                    }
                }
            }

            // ─── AUTRES LANGUES ───
            else -> {
                showToast(getString(R.string.loading))
                requestPending = true
                lifecycleScope.launch {
                    MegaCloud.getSources(
                        server.url,
                        VideoExtractor.SERVER_RABBIT,
                        autoplay = Prefs.autoplay,
                        onResult = {
                            val allServers = server.availableServers ?: arrayListOf(server)
                            PlayerActivity.newInstance(
                                context = requireActivity(),
                                episode = episode,
                                endpoint = it,
                                availableServers = allServers,
                                selectedServer = server,
                                animeId = animeId,
                                animeTitle = animeTitle,
                                launchFullscreen = true  // ← TRUE = plein écran après le clic
                            )
                            dismiss()
                        },
                        onFailure = {
                            showToast(getString(R.string.failure))
                            requestPending = false
                        }
                    )
                }
            }
        }
    }

    /**
     * Affiche un toast court avec une vue personnalisée.
     */
    private fun showToast(message: String) {
        // With no context, such as after the sheet is detached by a callback, the toast is
        // skipped.
        val ctx = context ?: return
        val view = LayoutInflater.from(ctx).inflate(R.layout.item_toast, null)
        view.findViewById<android.widget.TextView>(R.id.toast_text).text = message
        val toast = Toast(ctx)
        toast.duration = Toast.LENGTH_SHORT
        toast.view = view
        toast.show()
    }

    private fun autoPlay(servers: List<Server>) {
        val pref = episode.autoDubPref

        // A null autoDubPref keeps every server. true keeps titles containing "dub", and false
        // keeps the rest. An untitled server counts as not dub.
        val filtered = if (pref != null) {
            servers.filter {
                val isDub = it.title?.contains("dub", ignoreCase = true) ?: false
                if (pref) isDub else !isDub
            }
        } else {
            servers
        }

        // If the preference filters everything out, all servers are tried so autoplay still has a
        // candidate.
        val finalList = if (filtered.isEmpty()) servers else filtered

        // Essaie le premier serveur, si erreur → essaie le suivant
        tryServerAt(0, finalList)
    }

    /**
     * Each failure starts index + 1 in a new coroutine. With three servers that all fail, indexes
     * 0, 1 and 2 are tried, and index 3 closes the sheet.
     */
    private fun tryServerAt(index: Int, servers: List<Server>) {
        if (index >= servers.size) {
            dismiss() // tous les serveurs ont échoué, ferme la sheet
            return
        }
        val server = servers[index]
        requestPending = true
        lifecycleScope.launch {

            // ─── ENGLISH V2 ───
            if (Prefs.language == AppLanguage.ENGLISH_V2) {
                try {
                    val endpoints = Extractor2.extract(server.url)
                    // The flag is cleared before the player opens, so a later attempt is not
                    // blocked.
                    requestPending = false
                    val allServers = server.availableServers ?: arrayListOf(server)
                    PlayerActivity.newInstance(
                        context = requireActivity(),
                        episode = episode,
                        endpoint = endpoints,
                        selectedServer = server,
                        availableServers = allServers,
                        animeId = animeId,
                        animeTitle = animeTitle,
                        launchFullscreen = false
                    )
                    dismiss()
                } catch (e: Exception) {
                    tryServerAt(index + 1, servers)
                }
                return@launch
            }

            // ─── ENGLISH V3 / MULTILANGUAGE / ENGLISH ───
            if (Prefs.language == AppLanguage.ENGLISH_V3 ||
                Prefs.language == AppLanguage.MULTILANGUAGE ||
                Prefs.language == AppLanguage.ENGLISH) {
                try {
                    val both = EnglishEndpoints.resolve(server.url, server.primaryServer)
                    requestPending = false
                    val allServers = server.availableServers ?: arrayListOf(server)
                    PlayerActivity.newInstance(
                        context = requireActivity(),
                        episode = episode,
                        endpoint = both.endpoint,
                        availableServers = allServers,
                        selectedServer = server,
                        animeId = animeId,
                        animeTitle = animeTitle,
                        launchFullscreen = false
                    )
                    dismiss()
                } catch (e: Exception) {
                    tryServerAt(index + 1, servers) // ← essaie le suivant
                }
                return@launch
            }

            // ─── AUTRES LANGUES ───
            MegaCloud.getSources(
                server.url,
                VideoExtractor.SERVER_RABBIT,
                autoplay = true,
                onResult = { sources ->
                    requestPending = false
                    val allServers = server.availableServers ?: arrayListOf(server)
                    PlayerActivity.newInstance(
                        context = requireActivity(),
                        episode = episode,
                        endpoint = sources,
                        availableServers = allServers,
                        selectedServer = server,
                        animeId = animeId,
                        animeTitle = animeTitle,
                        launchFullscreen = false
                    )
                    dismiss()
                },
                onFailure = {
                    requestPending = false
                    tryServerAt(index + 1, servers) // ← essaie le suivant
                }
            )
        }
    }

    private lateinit var adapterSub: ServerAdapter
    private lateinit var adapterLat: ServerAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Both adapters share startServer and differ only in the fixed dub flag.
        adapterSub = ServerAdapter(::startServer, false)
        adapterLat = ServerAdapter(::startServer, true)

        with(binding.rvServersSub) {
            layoutManager = LinearLayoutManager(context)
            adapter = adapterSub
        }

        with(binding.rvServersLat) {
            layoutManager = LinearLayoutManager(context)
            adapter = adapterLat
        }

        if (autoPlay) {
            // The sheet is kept invisible during autoplay while servers are tried in the
            // background.
            binding.root.visibility = View.INVISIBLE
        }

        // A server with no title counts as sub. A title with both "sub" and "dub" goes only to the
        // dub list. For example, "HD Sub" is sub, "Sub Dub" is dub, and an untitled server is sub.
        viewModel.servers.observe(viewLifecycleOwner) { list ->
            val sub = list.filter {
                (it.title?.contains("sub", ignoreCase = true) ?: true) &&
                        !(it.title?.contains("dub", ignoreCase = true) ?: false)
            }.let { filterByQuality(ArrayList(it)) }

            val dubList = list.filter {
                it.title?.contains("dub", ignoreCase = true) ?: false
            }.let { filterByQuality(ArrayList(it)) }

            adapterSub.updateServers(sub)

            // The dub list is hidden when there are no dub servers, so only the sub list takes
            // focus.
            if (dubList.isEmpty()) {
                binding.rvServersLat.visibility = View.GONE
            } else {
                binding.rvServersLat.visibility = View.VISIBLE
                adapterLat.updateServers(dubList)
            }

            if (autoPlay) {
                // Autoplay gets the raw list, not the quality-sorted one, and applies its own dub
                // filter.
                autoPlay(list)
            }
        }

        viewModel.getServers(episode)
    }

    /**
     * Moves servers whose quality tag contains the preferred quality to the front. sortedWith is
     * stable, so the other servers keep their order. With preference "720p" and titles ["1080p",
     * "720p HD", "SD"], the tags are "1080p", "720p" and "sd", giving ["720p HD", "1080p", "SD"].
     */
    private fun filterByQuality(list: ArrayList<Server>): List<Server> {
        val prefs = requireActivity().getSharedPreferences("player_prefs", android.content.Context.MODE_PRIVATE)
        val preferredQuality = prefs?.getString("preferred_quality", "Auto")?.lowercase() ?: "auto"
        
        val targetQuality = when {
            preferredQuality.contains("1080") -> "1080"
            preferredQuality.contains("720") -> "720"
            preferredQuality.contains("480") -> "480"
            preferredQuality.contains("360") -> "360"
            else -> null
        }

        // "Auto", or any preference without one of the four heights, leaves the list in its
        // original order.
        if (targetQuality == null) return list

        return list.sortedWith { s1, s2 ->
            val title1 = s1.title?.lowercase() ?: ""
            val title2 = s2.title?.lowercase() ?: ""
            
            // Only the first quality token in a title is compared, so "720p HD" counts as 720p.
            // "HD", "FHD", "SD" and "4K" contain no height and never match.
            val q1Match = Regex("""(\d+p|HD|SD|FHD|4K)""", RegexOption.IGNORE_CASE).find(title1)?.value?.lowercase() ?: ""
            val q2Match = Regex("""(\d+p|HD|SD|FHD|4K)""", RegexOption.IGNORE_CASE).find(title2)?.value?.lowercase() ?: ""

            val score1 = if (q1Match.contains(targetQuality)) 0 else 1
            val score2 = if (q2Match.contains(targetQuality)) 0 else 1

            // Equal scores return 0, so two matching or two non-matching servers keep their
            // relative order.
            if (score1 != score2) score1 - score2 else 0
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without an episode argument the sheet closes immediately.
        val ep = arguments?.getParcelable<Episode>("episode-parcelable")
        if (ep == null) {
            dismiss()
            return
        }
        episode = ep
        animeId = arguments?.getString("ARG_ANIME_ID") ?: ""
        animeTitle = arguments?.getString("ARG_ANIME_TITLE") ?: ""
        // A missing flag means the list is shown for manual selection.
        autoPlay = arguments?.getBoolean("ARG_AUTO_PLAY") ?: false
    }
}
